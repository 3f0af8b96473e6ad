/*
 * Callback that the partition panels use to reach the source and target databases, the edited
 * partition, the new flag, the message title and the target server combo.
 */
package com.ralnetia.eas.ralnetia.ui.windows.partition;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBox;

public interface PartitionInfo {
    public Database getSourceDatabase();
    public Database getTargetDatabase();
    public DefaultPartition getPartition();
    public boolean isNew();
    public String getMsgTitle();
    public ServerComboBox getTargetServerCombo();
    public void validated();
}
