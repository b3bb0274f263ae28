package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import com.google.common.collect.Lists;

/**
 * Collects the annotated fields and methods of a bean's class hierarchy and reads or writes one of
 * them by reflection.
 */
public class BeanProperty {

	/**
	 * Returns the properties for the given object. It evaluates the annotated
	 * fields and methods of the object's class hierarchy.
	 * 
	 * @param bean
	 *            the object to inspect
	 * @return list of properties
	 */
	public static List<BeanProperty> findProperties(Object bean) {
		List<BeanProperty> list = Lists.newArrayList();

		// retrieve property annotation from fields
		for (Class<?> clazz = bean.getClass(); !Object.class.equals(clazz); clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				Annotation meta = field.getAnnotation(PropertyAnnotation.class);
				Annotation metadata = field.getAnnotation(ElementAnnotation.class);
				Annotation jmeta = field.getAnnotation(JsonPropertyAnnotation.class);
				// At most one entry per member. PropertyAnnotation wins over
				// JsonPropertyAnnotation, which wins over ElementAnnotation.
				if (meta != null) {
					list.add(new BeanProperty(new AnnotationWrapper((PropertyAnnotation) meta), null, field, null));
				} else if (jmeta != null) {
					list.add(new BeanProperty(new AnnotationWrapper((JsonPropertyAnnotation) jmeta), null, field, null));
				} else if (metadata != null) {
					// ElementAnnotation-only entries carry null metadata, so hasAlias and
					// getSettings must not be called on them.
					list.add(new BeanProperty(null, (ElementAnnotation) metadata, field, null));
				}
			}
		}

		// retrieve property annotation from methods
		for (Class<?> clazz = bean.getClass(); !Object.class.equals(clazz); clazz = clazz.getSuperclass()) {
			for (Method method : clazz.getDeclaredMethods()) {
				Annotation meta = method.getAnnotation(PropertyAnnotation.class);
				Annotation metadata = method.getAnnotation(ElementAnnotation.class);
				Annotation jmeta = method.getAnnotation(JsonPropertyAnnotation.class);

				if (meta != null) {
					list.add(new BeanProperty(new AnnotationWrapper((PropertyAnnotation) meta), null, null, method));
				} else if (jmeta != null) {
					list.add(new BeanProperty(new AnnotationWrapper((JsonPropertyAnnotation) jmeta), null, null, method));
				} else if (metadata != null) {
					list.add(new BeanProperty(null, (ElementAnnotation) metadata, null, method));
				}
			}
		}
		return list;
	}

	private AnnotationWrapper metadata;
	// if field == null then method has been set
	private Field field;
	private Method setMethod;
	// this field is lazy loaded from the setter's name
	private Method getMethod;
	private ElementAnnotation options;

	/**
	 * Constructs a property backed by either a field or a setter method.
	 * 
	 * @param field
	 *            the backing field, or null if a method is given
	 */
	public BeanProperty(AnnotationWrapper annotation, ElementAnnotation options, Field field, Method method) {
		this.metadata = annotation;
		this.setMethod = method;
		this.field = field;
		// Lets set and getValue reach private fields without IllegalAccessException.
		if (this.field != null)
			this.field.setAccessible(true);
		this.options = options;
	}

	/**
	 * @param _this
	 *            the object to write to
	 * @param value
	 *            the value to set
	 */
	public void set(Object _this, Object value) {
		try {
			// A setter takes precedence over a field. If both are null, this throws
			// NullPointerException.
			if (setMethod != null) {
				setMethod.invoke(_this, value);
			} else {
				field.set(_this, value);
			}
		} catch (IllegalArgumentException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			/*
			 * if the invoked method threw a ReflectionException, rethrow it
			 * unchanged
			 */
			if (e.getTargetException() instanceof ReflectionException) {
				throw ((ReflectionException) e.getTargetException());
			} else {
				throw new ReflectionException(e);
			}
		}
	}

	/**
	 * Checks if the setter method, or else the field, carries the
	 * JsonPropertyAnnotation.
	 * 
	 * @param field
	 *            not used
	 * @return true if the annotation is present, otherwise false
	 */
	public boolean isWritable(Field field) {
		boolean writable = false;
		if (setMethod != null) {
			writable = setMethod.getAnnotation(JsonPropertyAnnotation.class) != null;
		} else {
			writable = this.field.getAnnotation(JsonPropertyAnnotation.class) != null;
		}
		return writable;
	}

	/**
	 * Determines if the property's metadata has an alias.
	 * 
	 * @return true if an alias is set, otherwise false
	 */
	public boolean hasAlias() {
		return metadata.getAlias() != null;
	}

	/**
	 * @return the annotation
	 */
	public AnnotationWrapper getMetadata() {
		return metadata;
	}

	/**
	 * @return the type
	 */
	public Class<?> getType() {
		if (setMethod != null) {
			// The setter must declare at least one parameter, or this throws
			// ArrayIndexOutOfBoundsException.
			return setMethod.getParameterTypes()[0];
		} else {
			return field.getType();
		}
	}

	/**
	 * @return the settings
	 */
	public PropertyAnnotation getSettings() {
		return this.metadata.getPropertyAnnotation();
	}

	/**
	 * @return the name of the setter method or of the field
	 */
	public String getName() {
		if (setMethod != null) {
			return setMethod.getName();
		} else {
			return field.getName();
		}
	}

	public Type getGenericType() {
		if (setMethod != null) {
			return setMethod.getGenericParameterTypes()[0];
		} else {
			return field.getGenericType();
		}
	}

	/**
	 * @return the advanced
	 */
	public ElementAnnotation getOptions() {
		return this.options;
	}

	/**
	 * Returns the value for this property.
	 * 
	 * @param _this
	 *            the object to read from
	 * @return object of field value or null if not set
	 */
	public Object getValue(Object _this) {
		try {
			if (setMethod != null) {
				// The getter name swaps only the first letter, so "setName" becomes "getName".
				// Only public methods, including inherited ones, are found. A found getter is
				// cached for later calls.
				if (getMethod == null) {
					getMethod = setMethod.getDeclaringClass().getMethod("g" + setMethod.getName().substring(1));
				}
				return getMethod.invoke(_this);
			} else {
				return field.get(_this);
			}
		} catch (SecurityException e) {
			throw new ReflectionException(e);
		} catch (NoSuchMethodException e) {
			// figure out field name:
			String methodName = setMethod.getName();
			// Drops the first three characters and lower-cases the next: "setName" becomes field
			// "name". Only fields declared on the setter's own class are searched.
			String fieldName = Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4);
			try {
				Field declaredField = setMethod.getDeclaringClass().getDeclaredField(fieldName);
				if (declaredField != null) {
					declaredField.setAccessible(true);
					return declaredField.get(_this);
				}
			} catch (NoSuchFieldException e1) {
				// do nothing
			} catch (IllegalAccessException e1) {
				// do nothing
			}

			// no field found
			return null;
		} catch (IllegalArgumentException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new ReflectionException(e);
		}
	}

	public Type getElementType() {
		if (setMethod != null)
			return null; // not resolved for method-based properties

		// Yields the first type argument only when it is a plain class. List<String> gives String.
		// List<List<String>> or List<T> gives null, and Map<K, V> gives only K.
		if (field.getGenericType() instanceof ParameterizedType) {
			ParameterizedType type = (ParameterizedType) field.getGenericType();
			Type subType = type.getActualTypeArguments()[0];
			if (subType instanceof Class) {
				return subType;
			}
		}

		return null;
	}

	/**
	 * Identity is the backing field and setter alone. Annotations and the cached getter do not
	 * affect equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeanProperty other = (BeanProperty) obj;
		if (field == null) {
			if (other.field != null)
				return false;
		} else if (!field.equals(other.field))
			return false;
		if (setMethod == null) {
			if (other.setMethod != null)
				return false;
		} else if (!setMethod.equals(other.setMethod))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((field == null) ? 0 : field.hashCode());
		result = prime * result + ((setMethod == null) ? 0 : setMethod.hashCode());
		return result;
	}
}
