/*
 * Lets a fragment report itself to its host as the selected one.
 */
package com.garvalio.baseframe.backpressed;

public interface BackHandledInterface {

    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);

}
