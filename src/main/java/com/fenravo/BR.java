/*
 * Binding id table; id 0 is the entry DataBinderMapperImpl maps to "_all".
 */
package com.fenravo;

public class BR {
  public static final int _all = 0;
}
