// Stand-in for the host's hot-patch loader: a patch that it installs on a class's quickRedirect field.
package com.alipay.instantrun;

public interface ChangeQuickRedirect {
    /** Whether this patch replaces the method with the given number. */
    boolean supports(String methodNumber);

    /** Runs the replacement; target is null for a static method. */
    Object dispatch(String methodNumber, Object target, Object[] args);
}
