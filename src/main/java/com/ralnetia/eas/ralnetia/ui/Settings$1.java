/*
 * Empty package-private class with a no-argument constructor and no state.
 */
package com.ralnetia.eas.ralnetia.ui;

class Settings$1
{

    Settings$1()
    {
    }
}
