package unnamed;

import jxl.CellType;
import jxl.format.CellFormat;

/**
 * 布尔类型的单元内容
 */
public abstract class BooleanCell extends jxl.write.biff.CellValue {
	/**
	 * 该布尔单元的内容
	 */
	private boolean value;

	/**
	 * 构造函数
	 * @param c 列
	 * @param r 行
	 * @param b 内容
	 */
	public BooleanCell(int c, int r, boolean b) {
		super(RecordType.BOOLEAN_RECORD, c, r);
		value = b;
	}

	/**
	 * 设置该单元的值
	 * @param v 内容值
	 */
	public void setValue(boolean v) {
		value = v;
	}

	/**
	 * 得到该单元的二进制形式
	 * @return 生成的二进制形式
	 */
	@Override
	public byte[] getData() {
		byte[] nrb = super.getData();
		// The record is the parent's bytes plus two extra bytes; a new Java array starts zeroed,
		// so for false both extra bytes stay 0.
		byte[] data = new byte[nrb.length + 2];
		System.arraycopy(nrb, 0, data, 0, nrb.length);
		if (value) {
			// Only the first extra byte carries the value; the second is always 0.
			data[nrb.length] = 0x01;
		}
		return data;
	}
	
	/**
	 * 返回该单元的字符串
	 * @return 该单元内容的字符串形式
	 */
	@Override
	public String getContents() {
		return new Boolean(value).toString();
	}

	/**
	 * 返回该单元的类型
	 * @return 该单元的类型
	 */
	@Override
	public CellType getType() {
		return CellType.BOOLEAN;
	}
	
	/**
	 * 获取内容值
	 * @return boolean 内容值
	 */
	public boolean getValue() {
		return value;
	}

	/**
	 * 构造函数
	 * @param c 列
	 * @param r 行
	 * @param b 内容
	 * @param fe 该单元的格式
	 */
	public BooleanCell(int c, int r, boolean b, CellFormat fe) {
		super(RecordType.BOOLEAN_RECORD, c, r, fe);
		value = b;
	}
	/**
	 * 根据已有的布尔单元构造
	 * @param bc 需要复制的单元格
	 */
	public BooleanCell(jxl.BooleanCell bc) {
		super(RecordType.BOOLEAN_RECORD, bc);
		value = bc.getValue();
	}

	/**
	 * 拷贝构造函数
	 * @param c 列
	 * @param r 行
	 * @param bc 需要复制的单元
	 */
	public BooleanCell(int c, int r, BooleanCell bc) {
		super(RecordType.BOOLEAN_RECORD, c, r, bc);
		// The value is read straight from the other cell's field, while the position comes from c
		// and r.
		value = bc.value;
	}
}
