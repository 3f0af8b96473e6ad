/*
 * Converts a single FilterProperties to and from XML. Export builds a "RalnetiaFilter" element
 * carrying the filter name, then a "filterRows" child with one "row" per rule. Import does the
 * reverse: importData creates a new FilterProperties, sets its name and hands the first
 * "filterRows" element to importFilterRows, which adds each row to that same object.
 * importFilterRows therefore depends on importData having run first.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.FilterProperties;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Converts one FilterProperties to and from an "RalnetiaFilter" element holding a "filterRows"
 * child with one "row" per filter row.
 */
public class RalnetiaFilter {
    /**
     * Set only by importData, which replaces it with a new object on every call, and read back
     * through getFilter. Export methods never read or change it.
     */
    private FilterProperties filter = null;

    public RalnetiaFilter() {}

    public FilterProperties getFilter() {
        return filter;
    }

    public void setFilter(FilterProperties filter) {
        this.filter = filter;
    }

    /**
     * Any failure, including one from exportFilterRows, is rethrown as a plain Exception that
     * carries only the original's text, not the original as its cause.
     */
    public Element exportData(Element parent, FilterProperties properties) throws Exception {
        try {
            Element filterElement = null;

            filterElement = parent.getOwnerDocument().createElement("RalnetiaFilter");

            filterElement.setAttribute("name", properties.getName());

            parent.appendChild(filterElement);

            exportFilterRows(filterElement, properties);

            return filterElement;
        } catch (Exception e) {
            Exception eru = new Exception("Export of RalnetiaFilter failed.  " + e);
            eru.fillInStackTrace();
            throw eru;
        } finally {
            ;
        }
    }

    public void exportFilterRows(Element parent, FilterProperties properties)
            throws Exception {
        try {
            // This cast sits outside the inner catch, so a non-ArrayList from getRows escapes this
            // method unwrapped and is wrapped by exportData instead.
            ArrayList rows = (ArrayList) properties.getRows();

            // "filterRows" is written even when the filter has no rows, so import then finds an
            // empty container and adds no rows.
            Element rowEl = parent.getOwnerDocument().createElement("filterRows");

            parent.appendChild(rowEl);

            try {
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        FilterProperties.Row row = (FilterProperties.Row) rows.get(i);

                        // Rows are written in list order, each with accessLevel taken from
                        // getPrivilege and memberSpec taken from getSpecification.
                        Element element = parent.getOwnerDocument().createElement("row");

                        element.setAttribute("accessLevel", row.getPrivilege());

                        element.setAttribute("memberSpec", row.getSpecification());

                        rowEl.appendChild(element);
                    }
                }

                return;
            } catch (Exception e) {
                Exception eru = new Exception("Export of RalnetiaFilter rows failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                ;
            }
        } finally {
            ;
        }
    }

    public void importData(Element element) throws Exception {
        try {
            filter = new FilterProperties();

            String str = null;

            try {
                str = XmlUtil.getNullAttribute(element, "name");
                filter.setName(str);

                // The search covers all descendants, and only the first match is imported. With no
                // match the result keeps just its name.
                NodeList nodeList = element.getElementsByTagName("filterRows");

                if (nodeList.getLength() == 0) {
                    return;
                }

                importFilterRows((Element) nodeList.item(0));
            } catch (Exception e) {
                Exception eru = new Exception("Import of RalnetiaFilter failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                ;
            }
        } finally {
            ;
        }
    }

    public void importFilterRows(Element element) throws Exception {
        try {
            try {
                // Reads rows into the filter field, so importData must have created it first. Rows
                // are added through addRow in document order.
                NodeList nodeList = element.getElementsByTagName("row");

                if ((nodeList == null) || (nodeList.getLength() == 0)) {
                    return;
                }

                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element rowElement = (Element) nodeList.item(i);

                    String privilege = XmlUtil.getNullAttribute(rowElement, "accessLevel");

                    String spec = XmlUtil.getNullAttribute(rowElement, "memberSpec");

                    filter.addRow(privilege, spec);
                }
            } catch (Exception e) {
                Exception eru = new Exception("Export of filter rows failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                ;
            }
        } finally {
            ;
        }
    }
}
