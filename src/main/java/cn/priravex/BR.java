package cn.priravex;

/**
 * A generated class contains references to variables used in data binding layouts
 */
public class BR {
  /**
   * Data binding uses id zero to mean that every bound property changed.
   */
  public static final int _all = 0;
}
