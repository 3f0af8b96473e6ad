/*
 * Exposes the server that a component currently has selected.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Server;

    public interface SelectedServer {
     public Server getSelectedServer();
    }
