package org.apache.commons.lang3.repacked;

/**
 * Stand-in for a repackaged copy of commons-lang: hands isBlank and isEmpty on to commons-lang3.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
