package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.Group;

public class GroupEvent extends RalnetiaEvent {
    /**
     * The only id defined for group events.
     */
    public static final int GROUP_RENAMED = 1;

    /**
     * Extra data that the firing code passes along with the event; it is null unless the
     * three-argument constructor is used.
     */
    private Object aux = null;
    private boolean consumed = false;

    private GroupEvent(){}

    /**
     * Construct a GroupEvent from an arbitrary source and id.
     *
     * @see GroupEvent#GroupEvent
     * @see RalnetiaEvent#RalnetiaEvent(Object, int)
     */
    private GroupEvent(Object src, int id) {
        super(src, id);
    }

    /**
     * Construct a GroupEvent for the given group and id.
     *
     * @see RalnetiaEvent#RalnetiaEvent(Object, int)
     */
    public GroupEvent(Group grp, int id) {
        super(grp, id);
    }

    public GroupEvent(Group grp, int id, Object aux) {
        super(grp, id);
        this.aux = aux;
    }

    public Group getGroup() {
        // Returns null when the source is not a Group.
        Object tmp = getSource();
        if (tmp instanceof Group) {
            return (Group) tmp;
        } else
            return null;
    }

    public Object getAuxilliary() {
        return this.aux;
    }

    public boolean isConsumed() {
        return consumed;
    }

    /**
     * consume: Indicates to the firing object that this event was either
     * processed or should halt delivery
     */
    public void consume() {
        consumed = true;
    }

}
