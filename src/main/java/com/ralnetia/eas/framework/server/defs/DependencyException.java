package com.ralnetia.eas.framework.server.defs;

/**
 * Errors or exceptional conditions during the removal of an object with dependents
 *
 */

public class DependencyException extends ApplicationException {
  private int count = 0;

  /**
   * Creates an exception to indicate how many dependents exist
   * @param      dependentCount number of dependents that exist
   */
  public DependencyException(int dependentCount)
  {
    // The count is fixed at construction and reported unchanged by getDependencyCount.
    count = dependentCount;
  }

  /**
   * @return     number of dependents that exist
   */
  public final int getDependencyCount()
  {
    return count;
  }
}
