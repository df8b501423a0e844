// Stand-in for the host's string helpers: hands on to commons-lang3.
package com.alipay.mobile.common.utils;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
