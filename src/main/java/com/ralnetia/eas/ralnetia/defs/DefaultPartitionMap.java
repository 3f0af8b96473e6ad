package com.ralnetia.eas.ralnetia.defs;

/**
 * One member mapping of a partition: a source member name mapped to a target member name.
 */
public class DefaultPartitionMap implements Cloneable {
    private String source;
    private String target;

    public DefaultPartitionMap(String source, String target) {
        this.source = source;
        this.target = target;
    }

    public String getSource() { return source; }

    public String getTarget() { return target; }

    /**
     * Builds a new object instead of calling super.clone(), so no CloneNotSupportedException can
     * occur. The copy holds the same two strings.
     */
    public Object clone() {
        return new DefaultPartitionMap(source, target);
    }
}
