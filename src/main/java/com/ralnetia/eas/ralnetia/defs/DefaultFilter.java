/*
 * Holds a filter's properties and its listeners, and turns the filter into create and drop command
 * text. A rename through setName notifies every registered FilterListener. Both command builders
 * read the owning database and its application on each call to form the quoted
 * application.database.filter name.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.FilterEvent;
import com.ralnetia.eas.ralnetia.defs.event.FilterListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Implementation of Ralnetia object Filter. Provides support for database
 * filter definitions.
 *
 */
public class DefaultFilter extends DefaultNamedObject
        implements Filter {

    /** filter properites */
    private FilterProperties properties = new FilterProperties();
    /** list of filter listeners */
    private List listeners = new ArrayList();

    public DefaultFilter() {
        super();
    }

    public FilterProperties getProperties() {
        return properties;
    }

    public void setProperties(FilterProperties props) {
        properties = props;
    }

    /**
     * indexOf compares with equals, so a listener already registered is not added again and gets a
     * single event per rename.
     */
    public void addFilterListener(FilterListener listener) {
        synchronized (listeners) {
            if (listeners.indexOf(listener) == -1) {
                listeners.add(listener);
            }
        }
    }

    public void removeFilterListener(FilterListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setName(String name) {
        // Only a real change fires an event, so setting the same name again stays silent. name
        // must not be null, since equals is called on it.
        if (!name.equals(this.name)) {
            this.name = name;
            fireFilterRenamedEvent();
        }
    }

    /**
     * Fire that this filter has been renamed.
     */
    protected void fireFilterRenamedEvent() {
        FilterEvent e = new FilterEvent(this, FilterEvent.FILTER_RENAMED);
        // Works on an array copy, so a listener that adds or removes listeners during
        // filterRenamed does not disturb this loop.
        Object[] classes = listeners.toArray();
        for (int i = 0; i < classes.length; i++) {
            ( (FilterListener) classes[i]).filterRenamed(e);
        }
    }

    /** 
     * Return create string.  e.g.
     *
     * create filter 'Sample'.'Basic'.'TestFilter'
     *  write on 'USA',
     *  read on 'Prod1:Prod3', 'Market1:Market3',
     *  none on 'Profitability1:Profitability3', 'Cola'
     */
    public String getCreateString(boolean bOrReplace) {
        StringBuffer buffer = new StringBuffer(1024);
        
        if (bOrReplace)
            buffer.append("create or replace filter ");
        else
            buffer.append("create filter ");

        // Produces 'App'.'Db'.'Filter' followed by a space, before the first row.
        buffer.append("'" +
                            this.getOwnerAsDatabase().getApplication().getName() +
                            "'.'" + this.getOwnerAsDatabase().getName() +
                            "'.'" + this.getName() + "' ");

        for (int i = 0, cnt = properties.getNumRows(); i < cnt; i++) {
            FilterProperties.Row row = properties.getRow(i);
            // A comma goes before every row but the first, and each row starts on a new line.
            if (i > 0) buffer.append(",");
            buffer.append("\n");
            buffer.append(row.getPrivilege() + " on ");
            String spec = row.getSpecification();
            // A spec such as Prod1:Prod3 is wrapped, giving read on 'Prod1:Prod3', while 'USA'
            // already starts with a quote and is kept as it is. An empty spec adds nothing after
            // "on ".
            if(spec.length() > 0 && spec.charAt(0) != '\'')
            	buffer.append("'" + spec + "'");
            else
            	buffer.append(spec);
        }
        return buffer.toString();
    }

    /** 
     * Return drop string.  e.g.
     *
     * drop filter 'Sample'.'Basic'.'TestFilter'
     */
    public String getDropString() {
        StringBuffer buffer = new StringBuffer(1024);

		buffer.append("drop filter ");

        // Unlike the create string, this name has no trailing space and no rows follow.
        buffer.append("'" + this.getOwnerAsDatabase().getApplication().getName() +
                      "'.'" + this.getOwnerAsDatabase().getName() +
                      "'.'" + this.getName() + "'" );

        return buffer.toString();
    }
}
