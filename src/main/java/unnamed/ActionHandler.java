package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Visible only within its own library. Both action methods must accept a null params Bundle, while
 * actionID and context are non-null.
 */
@androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
public interface ActionHandler {
    /**
     * 处理传入的参数
     *
     * @param params 参数信息，可为空
     * @return 处理结果
     */
    boolean handleAction(@Nullable Bundle params);

    /**
     * 按 actionID 执行操作
     *
     * @param actionID 执行的operation id
     * @param params   参数信息，可为空
     * @return 处理结果
     */
    boolean performAction(@NonNull String actionID,
                          @Nullable Bundle params);

    /**
     * 设置处理器使用的上下文
     *
     * @param context 该处理器所获得的上下文
     */
    void attachContext(@NonNull Context context);
}
