// Stand-in for the host's string helpers: hands on to commons-lang3.
package com.alipay.m.common.util;

public class StringUtil extends org.apache.commons.lang3.StringUtils {
}
