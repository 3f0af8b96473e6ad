/*
 * Converts an ordered list of arbitrary objects to XML and back by reflection. Export walks each
 * object's public setter/getter pairs and writes each property as a property element, an array as
 * a collection element, or a nested object element, recursing into embedded values. An object that
 * produces no child elements instead gets an initializer attribute holding its toString() text.
 * Import reverses this: each top-level object element is instantiated through a no-argument or
 * single-String constructor, optionally swapped through a substitution table, and then its named
 * setters are called. The data and messages lists are the shared state, and importXml empties the
 * data list before filling it again.
 */
package com.ralnetia.eas.ralnetia.xml;

import com.ralnetia.eas.net.xml.CDataObject;
import com.ralnetia.eas.net.xml.RalnetiaXmlObject;
import com.ralnetia.eas.net.xml.XmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each object element carries its class name plus either an initializer string or child elements
 * for its bean properties; messages travel alongside the objects through XmlUtil.
 */
public class GenericXmlObject extends RalnetiaXmlObject {

    /*
     * Element name constants
     */
    private static final String XMLKEY_OBJECT = "object";

    /**
     * Import passes this text to the class's public constructor that takes a single String.
     */
    private static final String XMLKEY_INITIALIZER = "initializer";

    private static final String XMLKEY_PROPERTY = "property";

    /**
     * Its class attribute names the array's component type, not the array type itself.
     */
    private static final String XMLKEY_COLLECTION = "collection";

    /**
     * Names the class to instantiate on object elements, and the declared value type on property
     * elements.
     */
    private static final String XMLKEY_CLASS = "class";

    /**
     * Holds a setter name such as setName; import ignores any name that does not start with set.
     */
    private static final String XMLKEY_METHOD = "method";

    /**
     * Holds the string form of a basic value; it is empty for CDATA and embedded-object
     * properties.
     */
    private static final String XMLKEY_VALUE = "value";

    /*
     * Generic accessor constants
     */
    private static final String SET_KEY = "set";

    private static final String GET_KEY = "get";

    private static final String IS_KEY = "is";

    /*
     * class tables
     */
    private static Hashtable basicClasses = new Hashtable();

    /**
     * Maps primitive type names to wrapper classes, so a value exported under a name such as int
     * can be built through the wrapper's String constructor.
     */
    private static Hashtable primitiveClasses = new Hashtable();

    /*
     * instance data
     */
    private ArrayList data = new ArrayList();

    /**
     * Written by exportData after the objects; importData replaces this list with what XmlUtil
     * reads back.
     */
    private List messages = new ArrayList();

    /**
     * Maps a class name read from XML to a replacement Class for instantiateObject; null disables
     * substitution, and entries whose value is not a Class are ignored.
     */
    private Hashtable substitutions = null;

    /**
     * buildPropertyMethods pairs only a zero-argument getter with a one-argument setter whose
     * parameter type equals the getter's return type.
     */
    private class MethodPair {
        public Method getHalf = null;

        public Method setHalf = null;

        public MethodPair(Method get, Method set) {
            getHalf = get;
            setHalf = set;
        }

        /**
         * Drops the three-letter set prefix, so setColor gives Color; this name is passed to a
         * static isDefaultValue(String, Object) hook.
         */
        public String getPropertyName() {
            if (setHalf != null) {
                return setHalf.getName().substring(3);
            }
            return null;
        }
    }

    static {
        // populate the basicClasses table...
        basicClasses.put(String.class.getName(),
                String.class);
        // Basic types are those whose value fits in one attribute: String, the wrappers, and the
        // primitive types. Primitives are keyed by names such as int and map to Integer.TYPE and
        // similar, which import uses for setter lookup.
        basicClasses.put(Byte.class.getName(), Byte.class);
        basicClasses
                .put(
                        Short.class.getName(),
                        Short.class);
        basicClasses
                .put(
                        Integer.class.getName(),
                        Integer.class);
        basicClasses
                .put(
                        Long.class.getName(),
                        Long.class);
        basicClasses
                .put(
                        Float.class.getName(),
                        Float.class);
        basicClasses
                .put(
                        Double.class.getName(),
                        Double.class);
        basicClasses
                .put(
                        Boolean.class.getName(),
                        Boolean.class);
        basicClasses.put((Byte.TYPE).getName(), Byte.TYPE);
        basicClasses.put((Short.TYPE).getName(), Short.TYPE);
        basicClasses.put((Integer.TYPE).getName(), Integer.TYPE);
        basicClasses.put((Long.TYPE).getName(), Long.TYPE);
        basicClasses.put((Boolean.TYPE).getName(), Boolean.TYPE);
        basicClasses.put((Float.TYPE).getName(), Float.TYPE);
        basicClasses.put((Double.TYPE).getName(), Double.TYPE);

        // populate the primitiveClasses table...
        primitiveClasses
                .put(
                        (Byte.TYPE).getName(),
                        Byte.class);
        primitiveClasses
                .put(
                        (Short.TYPE).getName(),
                        Short.class);
        primitiveClasses
                .put(
                        (Integer.TYPE).getName(),
                        Integer.class);
        primitiveClasses
                .put(
                        (Long.TYPE).getName(),
                        Long.class);
        primitiveClasses
                .put(
                        (Boolean.TYPE).getName(),
                        Boolean.class);
        primitiveClasses
                .put(
                        (Float.TYPE).getName(),
                        Float.class);
        primitiveClasses
                .put(
                        (Double.TYPE).getName(),
                        Double.class);

    }

    public GenericXmlObject() {
        super();
    }

    /**
     * Only import consults the table; export always writes each object's real class name.
     */
    public GenericXmlObject(Hashtable substitutions) {
        super();
        this.substitutions = substitutions;
    }

    /**
     * The list mixes types: a DTD path String, then the messages definition InputStream when one
     * is available.
     */
    public List getDTDList() {
        ArrayList dtds = new ArrayList();
        dtds.add("dtd/TransportableObject.dtd");
        InputStream mesgStream = RalnetiaXmlObject.getMessagesDocumentDefinition();
        if (mesgStream != null) dtds.add(mesgStream);
        return dtds;
    }

    public ByteArrayOutputStream exportXml() throws Exception {
        return this.generateXmlDocument(this.getDTDList());
    }

    public String exportXmlAsString() throws Exception {
        // ByteArrayOutputStream.toString decodes with the platform default charset.
        return this.exportXml().toString();
    }

    public void exportXmlToFile(String filename) {
        try {
            String xml = exportXmlAsString();
            // FileWriter encodes with the platform default charset; any failure, including one
            // from export, is rethrown unchecked.
            FileWriter writer = new FileWriter(filename);
            writer.write(xml);
            writer.flush();
            writer.close();
        } catch (IOException _io) {
            throw new RuntimeException(_io);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void importXml(String xml) throws Exception {
        // Clearing first means objects held before the call are dropped; the messages list is not
        // cleared here.
        this.data.clear();
        this.extractData(xml);
    }

    public void importXmlFromFile(String filename) {
        try {
            Reader reader = new FileReader(filename);
            // Reads in chunks of up to 102400 chars and appends only the length read each time, so
            // leftover buffer content is never copied; read returns -1 at end of file.
            char[] inputBuffer = new char[102400];
            StringBuffer buffer = new StringBuffer();
            int length;
            while ((length = reader.read(inputBuffer)) != -1) {
                buffer.append(inputBuffer, 0, length);
            }
            reader.close();
            String xml = buffer.toString();
            importXml(xml);
        } catch (FileNotFoundException _fnf) {
            throw new RuntimeException(_fnf);
        } catch (IOException _io) {
            throw new RuntimeException(_io);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Iterates over a snapshot array of the data, writing one object element per held object in
     * list order, then the messages after them.
     */
    public void exportData(Element parent) throws Exception {
        Object[] source = this.data.toArray();
        for (int i = 0; i < source.length; i++) {
            Element object = parent.getOwnerDocument().createElement(XMLKEY_OBJECT);
            parent.appendChild(object);
            exportObject(object, source[i]);
        }
        XmlUtil.exportMessages(parent, this.messages);
    }

    /*
     * Recursively export a single object from the data set.
     */
    private void exportObject(Element object, Object source) {
        Class sourceType = source.getClass();
        // The runtime class is recorded, so a subclass exports under its own name. Example: an
        // Integer has no set methods, so no pairs are found and no children are written; the
        // element gets initializer 42 from toString(), and import calls new Integer("42").
        object.setAttribute(XMLKEY_CLASS, sourceType.getName());

        // Build an array of property methods with which to use to walk the
        // properties of the target object and the serialize them into the
        // appropriate elements.
        MethodPair[] properties = buildPropertyMethods(sourceType.getMethods());

        // Iterate over the property methods array, invoking the getHalf
        // of the property accessor methods to gather properties and adding them
        // to the appropriate elements, either as attributes or additional
        // elements, depending on the property type.
        exportObjectProperties(object, source, properties);

        // we only get around to emptyness test down here. Why? Because there
        // may have been some properties that were not exported, and if we are
        // empty of children that means we should take the initializer route...
        if (!object.hasChildNodes()) {
            // this object should be initialized by a constructor rather than
            // with property accessor methods...
            object.setAttribute(XMLKEY_INITIALIZER, source.toString());
        }
    }

    /**
     * Asks the bean's class whether value is its default. It first tries a static isDefaultValue
     * taking the value's runtime class, and uses the answer if that returns a Boolean. Otherwise
     * it tries a static isDefaultValue(String, Object) with the property name. With neither hook,
     * or on a reflective failure, the value counts as non-default.
     */
    private boolean isDefaultPropertyValue(Object source, Object value, MethodPair property) {
        Class bean = source.getClass();
        Method defaultValueMethod;
        boolean result = false;
        if (!value.getClass().isPrimitive()) {
            try {
                // getMethod matches parameter types exactly, so a hook declared for a supertype of
                // the value's class is not found.
                defaultValueMethod = bean.getMethod("isDefaultValue",
                        new Class[] { value.getClass() });
                if (Modifier.isStatic(defaultValueMethod.getModifiers())) {
                    Object booleanResult = defaultValueMethod.invoke(null, new Object[] { value });
                    if (booleanResult instanceof Boolean) return ((Boolean) booleanResult)
                            .booleanValue();
                }
            } catch (NoSuchMethodException nme) {
            } catch (InvocationTargetException ite) {
            } catch (IllegalAccessException iae) {
            }
        }

        try {
            defaultValueMethod = bean.getMethod("isDefaultValue", new Class[] {
                    String.class,
                    Object.class });
            if (Modifier.isStatic(defaultValueMethod.getModifiers())) {
                // Example: for the pair setColor/getColor with value v, this calls
                // isDefaultValue("Color", v) on the bean class.
                Object booleanResult = defaultValueMethod.invoke(null, new Object[] {
                        property.getPropertyName(), value });
                if (booleanResult instanceof Boolean) result = ((Boolean) booleanResult)
                        .booleanValue();
            }
        } catch (NoSuchMethodException nme) {
        } catch (InvocationTargetException ite) {
        } catch (IllegalAccessException iae) {
        }
        return result;
    }

    /**
     * Default checking is opt-in: only a public static no-argument
     * isDefaultPropertyCheckingSupported returning Boolean true enables it; in every other case
     * the result is false.
     */
    private boolean doesObjectSupportDefaultProperties(Object source) {
        boolean result = false;
        try {
            Method defaultPropertyCheckingSupportedMethod = source.getClass().getMethod(
                    "isDefaultPropertyCheckingSupported", new Class[] {});
            if (Modifier.isStatic(defaultPropertyCheckingSupportedMethod.getModifiers())) {
                Object booleanResult = defaultPropertyCheckingSupportedMethod
                        .invoke(null, new Object[] {});
                if (booleanResult instanceof Boolean) result = ((Boolean) booleanResult)
                        .booleanValue();
            }
        } catch (NoSuchMethodException nme) {
        } catch (InvocationTargetException ite) {
        } catch (IllegalAccessException iae) {
        }
        return result;
    }

    private void exportObjectProperties(Element parent, Object source, MethodPair[] properties) {
        // Checked once per object, not once per property, because the hook is a static method of
        // the class.
        boolean checkForDefaultProperties = doesObjectSupportDefaultProperties(source);

        for (int i = 0; i < properties.length; i++) {
            Object[] args = new Object[0];
            Method get = properties[i].getHalf;
            Class getReturnType = get.getReturnType();

            // If the getter fails or returns null, control falls through to the type checks below
            // for the same property; a default value skips the property entirely.
            if (source instanceof CDataObject) { // check for CDataObject super type...
                try {
                    // get the text from the CDataObject get accessor
                    Object cdata = get.invoke(source, args);

                    // if the text is non-null, export a CData section
                    if (cdata != null) {
                        // do not serialize a property if it represents the
                        // default value
                        if (checkForDefaultProperties
                                && isDefaultPropertyValue(source, cdata, properties[i])) continue;

                        Element xml = parent.getOwnerDocument().createElement(
                                XMLKEY_PROPERTY);
                        // Here class names the holder's class rather than the property type, and
                        // the text travels as a CDATA child with an empty value attribute.
                        xml.setAttribute(XMLKEY_CLASS, source.getClass().getName());
                        xml.setAttribute(XMLKEY_METHOD, properties[i].setHalf.getName());
                        xml.setAttribute(XMLKEY_VALUE, "");
                        xml.appendChild(parent.getOwnerDocument().createCDATASection(cdata.toString()));
                        xml.normalize();
                        parent.appendChild(xml);
                        return;
                    }
                } catch (InvocationTargetException ite) {
                } catch (IllegalAccessException iae) {
                }
            }

            // Keyed by type name, so both int and java.lang.Integer returns match. Example:
            // getAge() returning 30 writes class=int, method=setAge, value=30, which import
            // rebuilds as new Integer("30") and passes to setAge(int).
            if (basicClasses.containsKey(getReturnType.getName())) {
                // this return type is a basic type that we know how to manage
                // from a base string level...
                try {
                    Object basic = get.invoke(source, args);
                    if (basic != null) {
                        // do not serialize a property if it represents the
                        // default value
                        if (checkForDefaultProperties
                                && isDefaultPropertyValue(source, basic, properties[i])) continue;

                        Element xml = parent.getOwnerDocument().createElement(
                                XMLKEY_PROPERTY);
                        xml.setAttribute(XMLKEY_CLASS, getReturnType.getName());
                        xml.setAttribute(XMLKEY_METHOD, properties[i].setHalf.getName());
                        // Import rebuilds the value through the type's String constructor, so this
                        // toString() text must be something that constructor accepts.
                        xml.setAttribute(XMLKEY_VALUE, basic.toString());
                        parent.appendChild(xml);
                    }
                } catch (InvocationTargetException ite) {
                } catch (IllegalAccessException iae) {
                }
            }

            else {
                // collection interfaces currently get no special handling
                Class[] interfaces = getReturnType.getInterfaces();
                for (int j = 0; j < interfaces.length; j++) {
                    if (interfaces[j].equals(Collection.class)) {
                    }
                }

                // if we are an object array, build a collection element...
                if (getReturnType.isArray()) {
                    // Primitive arrays such as int[] are not exported. Non-array types, including
                    // List and other collections, go to exportEmbeddedObject.
                    if (!getReturnType.getComponentType().isPrimitive())
                        exportCollection(parent, source, properties[i], getReturnType);
                }

                else {
                    // we had better be able to serialize this too...
                    exportEmbeddedObject(parent, source, properties[i], checkForDefaultProperties,
                            getReturnType);
                }
            }
        }
    }

    /**
     * Writes nothing for a null or empty array, so on import the setter is not called. Null
     * entries are dropped and indices are not kept: [a, null, b] comes back as a two-element
     * array.
     */
    private void exportCollection(Element parent, Object source, MethodPair property,
            Class collectionType) {
        try {
            // The cast holds because only arrays with non-primitive components reach this method.
            Object[] collection = (Object[]) property.getHalf.invoke(source);
            if ((collection == null) || (collection.length == 0)) return;

            Element xml = parent.getOwnerDocument().createElement(
                    XMLKEY_COLLECTION);
            xml.setAttribute(XMLKEY_CLASS, collectionType.getComponentType().getName());
            xml.setAttribute(XMLKEY_METHOD, property.setHalf.getName());
            parent.appendChild(xml);

            for (int i = 0; i < collection.length; i++) {
                if (collection[i] == null) continue;
                Element object = xml.getOwnerDocument().createElement(
                        XMLKEY_OBJECT);
                xml.appendChild(object);
                exportObject(object, collection[i]);
            }
        } catch (InvocationTargetException ite) {
        } catch (IllegalAccessException iae) {
        }
    }

    /**
     * The class attribute records the getter's declared type, which import uses to find the
     * setter. The nested object element records the value's runtime class, which import uses to
     * build the value, and that value is exported recursively.
     */
    private void exportEmbeddedObject(Element parent, Object source, MethodPair property,
            boolean checkForDefaultProperties, Class embeddedType) {
        try {
            Object embeddedProperty = property.getHalf.invoke(source);
            if (embeddedProperty == null) return;
            // do not serialize a property if it represents the default value
            if (checkForDefaultProperties
                    && isDefaultPropertyValue(source, embeddedProperty, property)) return;

            // add a property element
            Element xml = parent.getOwnerDocument().createElement(
                    XMLKEY_PROPERTY);
            xml.setAttribute(XMLKEY_CLASS, embeddedType.getName());
            xml.setAttribute(XMLKEY_METHOD, property.setHalf.getName());
            xml.setAttribute(XMLKEY_VALUE, "");
            parent.appendChild(xml);

            // add an object element to the property element to reflect the
            // embedded objects
            Element embedded = xml.getOwnerDocument().createElement(
                    XMLKEY_OBJECT);
            xml.appendChild(embedded);
            exportObject(embedded, embeddedProperty);
        } catch (InvocationTargetException ite) {
        } catch (IllegalAccessException iae) {
        }
    }

    /**
     * Objects are imported before messages, so a failure inside importObjects leaves messages
     * unchanged.
     */
    public void importData(Document source) throws Exception {
        try {
            importObjects(source);
            this.messages = XmlUtil.importMessages(source);
        } catch (Exception e) {
        }
    }

    /**
     * Returns only direct children with the tag, in document order, unlike getElementsByTagName,
     * which searches all descendants; this keeps a nested object's elements from being picked up
     * by its parent. With no match it returns an empty array.
     */
    private Element[] getChildElementsByTagName(Element parent, String tagName) {
        ArrayList children = new ArrayList();
        Node node = parent.getFirstChild();
        do {
            if (node == null) break;
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) node;
                if (element.getTagName().equals(tagName)) children.add(element);
            }
            node = node.getNextSibling();
        } while (true);
        Element[] result = new Element[children.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Element) children.get(i);
        }
        return result;
    }

    /**
     * Only object elements directly under the root become data; other children are ignored here.
     */
    private void importObjects(Document doc) {
        Element root = doc.getDocumentElement();
        Element[] objects = getChildElementsByTagName(root, XMLKEY_OBJECT);
        for (int i = 0; i < objects.length; i++) {
            importSingleObject(objects[i]);
        }
    }

    /*
     * Loads a class that a message names. Only the classes that exportObject writes are loaded:
     * the basic classes, Object, and the project's own classes.
     */
    private static Class forTransportedName(String className) throws ClassNotFoundException {
        // Class.forName cannot load primitive names such as int, so importPropertyNode maps those
        // through primitiveClasses before calling this.
        if (!basicClasses.containsKey(className) && !className.equals(Object.class.getName())
                && !className.startsWith("com.ralnetia.")) throw new ClassNotFoundException(className);
        return Class.forName(className);
    }

    /**
     * A non-empty initializer means the object is complete after construction, and its children
     * are ignored. Otherwise properties are applied before collections, each through its named
     * setter. Any listed reflective failure returns null, and callers then drop the element.
     */
    private Object buildSingleObject(Element objectNode) {
        String className = objectNode.getAttribute(XMLKEY_CLASS);
        // Under DOM a missing attribute reads as an empty string, which selects the no-argument
        // constructor.
        String initializer = objectNode.getAttribute(XMLKEY_INITIALIZER);

        try {
            Class objectClass = forTransportedName(className);
            Object object = instantiateObject(objectClass, initializer);
            if ((initializer != null) && (initializer.length() != 0)) return object;

            // import the property nodes...
            Element[] properties = getChildElementsByTagName(objectNode, XMLKEY_PROPERTY);
            for (int i = 0; i < properties.length; i++) {
                importPropertyNode(objectClass, object, properties[i]);
            }

            // import the collection nodes...
            Element[] collections = getChildElementsByTagName(objectNode, XMLKEY_COLLECTION);
            for (int i = 0; i < collections.length; i++) {
                importCollectionNode(objectClass, object, collections[i]);
            }
            return object;
        } catch (ClassNotFoundException cnf) {
        } catch (IllegalAccessException iae) {
        } catch (InstantiationException ie) {
        } catch (NoSuchMethodException nme) {
        } catch (InvocationTargetException ite) {
        }
        return null;
    }

    /**
     * Objects that cannot be rebuilt are left out, so data may hold fewer objects than the
     * document lists.
     */
    private void importSingleObject(Element objectNode) {
        Object object = buildSingleObject(objectNode);
        if (object != null) this.data.add(object);
    }

    /**
     * The array is created with the component class from the class attribute, so the setter must
     * take exactly that array type, for example setItems(Foo[]) for component Foo.
     */
    private void importCollectionNode(Class objectClass, Object holder, Element collection) {
        List objects = new ArrayList();
        String componentClassName = collection.getAttribute(XMLKEY_CLASS);
        String methodName = collection.getAttribute(XMLKEY_METHOD);

        Element[] objectNodes = getChildElementsByTagName(collection, XMLKEY_OBJECT);
        for (int i = 0; i < objectNodes.length; i++) {
            Object object = buildSingleObject(objectNodes[i]);
            if (object != null) objects.add(object);
        }
        // Nothing is set when no child object could be built or the method name is not a setter.
        if ((objects.size() == 0) || !methodName.startsWith(SET_KEY)) return;

        try {
            Class componentClass = forTransportedName(componentClassName);
            Object components = Array.newInstance(componentClass, objects.size());
            for (int i = 0; i < objects.size(); i++) {
                Array.set(components, i, objects.get(i));
            }
            Method setCollection = objectClass.getMethod(methodName, new Class[] { components
                    .getClass() });
            setCollection.invoke(holder, new Object[] { components });
        } catch (ClassNotFoundException cnf) {
        } catch (NoSuchMethodException nme) {
        } catch (InvocationTargetException ite) {
        } catch (IllegalAccessException iae) {
        }
    }

    /**
     * Basic values come from the value attribute, CDataObject text from the first CDATA child, and
     * other types from the first nested object element.
     */
    private void importPropertyNode(Class objectClass, Object holder, Element property) {
        String propertyClassName = property.getAttribute(XMLKEY_CLASS);
        String methodName = property.getAttribute(XMLKEY_METHOD);
        String propertyValue = property.getAttribute(XMLKEY_VALUE);

        if ((propertyClassName == null) || (methodName == null) || (propertyValue == null)
                || !methodName.startsWith(SET_KEY)) return;

        try {
            // Example: int maps to Integer.class here, which is basic, so new Integer(value) is
            // built while the setter is looked up with int.class from basicClasses;
            // java.lang.String is not in this table and loads through forTransportedName.
            Class propertyClass = (Class) primitiveClasses.get(propertyClassName);
            if (propertyClass == null) propertyClass = forTransportedName(propertyClassName);
            if (basicClasses.containsKey(propertyClass.getName())) {
                // basic values are built from their string form
                Object valueObject = propertyClass.getConstructor(
                        new Class[] { String.class }).newInstance(new String[] { propertyValue });

                // Lookup uses the name as written, so int finds setX(int) and java.lang.Integer
                // finds setX(Integer); the two forms are not interchangeable.
                Method setProperty = objectClass.getMethod(methodName, new Class[] { (Class) basicClasses.get(propertyClassName) });
                setProperty.invoke(holder, new Object[] { valueObject });
            } else {
                // The name is compared ignoring case; the first CDATA child's text goes to a
                // setter taking String, and if there is no CDATA child nothing is set.
                if (propertyClass.getName().equalsIgnoreCase("com.ralnetia.eas.net.xml.CDataObject")) {
                    NodeList nl = property.getChildNodes();
                    for (int i = 0; i < nl.getLength(); i++) {
                        if (nl.item(i) instanceof CDATASection) {
                            String cdata = ((CDATASection) nl.item(i)).getData();
                            Method setProperty = objectClass.getMethod(methodName,
                                    new Class[] { cdata.getClass() });
                            setProperty.invoke(holder, new Object[] { cdata });
                            return;
                        }
                    }
                    return;
                }
                // import the embedded object...
                Element[] objectNode = getChildElementsByTagName(property, XMLKEY_OBJECT);
                if (objectNode.length == 0) return;
                Object embedded = buildSingleObject(objectNode[0]);
                if (embedded == null) return;
                // The setter is found by the declared class from the attribute, while the argument
                // has whatever class its nested object element named.
                Method setProperty = objectClass.getMethod(methodName, new Class[] { propertyClass });
                setProperty.invoke(holder, new Object[] { embedded });
            }
        } catch (ClassNotFoundException cnf) {
        } catch (NoSuchMethodException nme) {
        } catch (InvocationTargetException ite) {
        } catch (IllegalAccessException iae) {
        } catch (InstantiationException ie) {
        } catch (IllegalArgumentException iae) {
        }
    }

    /**
     * Pairs each set method with a get method of the same suffix, or else an is method. Example:
     * setActive(boolean) pairs with isActive(), but setName(String) does not pair with a getName()
     * returning Object. Result order follows the order getMethods returned the setters in.
     */
    private MethodPair[] buildPropertyMethods(Method[] methods) {
        MethodPair[] empty = new MethodPair[0];
        // Keyed by name, so among overloaded getters sharing a name only the last one seen is
        // kept.
        Hashtable accessors = new Hashtable(methods.length);
        List sets = new ArrayList(methods.length);
        List properties = new ArrayList(methods.length);

        // build a hashtable of the accessor methods...
        for (int i = 0; i < methods.length; i++) {
            String name = methods[i].getName();
            if (name.startsWith(GET_KEY) || name.startsWith(IS_KEY)) {
                accessors.put(name, methods[i]);
            } else if (name.startsWith(SET_KEY)) sets.add(methods[i]);
        }

        // find all of the property mutators that have a corresponding getHalf
        Object[] setArray = sets.toArray();
        for (int i = 0; i < setArray.length; i++) {
            Method property = (Method) setArray[i];
            String propertyName = property.getName();
            // substring(3) drops the set prefix, so setUp is matched against getUp, then isUp.
            String getName = new StringBuffer().append(GET_KEY).append(
                    propertyName.substring(3)).toString();
            String isName = new StringBuffer().append(IS_KEY).append(propertyName.substring(3))
                    .toString();

            Method getter = null;
            if (accessors.containsKey(getName)) {
                getter = (Method) accessors.get(getName);
            } else if (accessors.containsKey(isName)) {
                getter = (Method) accessors.get(isName);
            } else
                continue;

            if (getter != null) {
                Class[] getClasses = getter.getParameterTypes();
                Class[] setClasses = property.getParameterTypes();
                if ((setClasses.length == 1) && (getClasses.length == 0)
                        && setClasses[0].equals(getter.getReturnType())) properties.add(new MethodPair(
                        getter, property));
            }
        }

        // If all went well, we should now have a list of matched property
        // setter/getter combinations...
        MethodPair[] result = new MethodPair[properties.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (MethodPair) properties.get(i);
        }
        return result;
    }

    /**
     * Add a single object to this holder object to be converted to or from
     * transportable XML format.
     * 
     * @param obj
     *            the source/target data object.
     * 
     */
    public void add(Object obj) {
        this.data.add(obj);
    }

    /**
     * Add an array of object to this holder object to be converted to or from
     * transportable XML format. Non-objects should be wrapped in an object
     * proxy (i.e. Boolean, or Integer)before adding it to the holder.
     * 
     * @param objarray
     *            the source/target data array.
     */
    public void addAll(Object[] objarray) {
        for (int i = 0; i < objarray.length; i++) {
            // Null entries are skipped here, while add stores whatever it is given.
            if (objarray[i] != null) this.data.add(objarray[i]);
        }
    }

    /*
     * simply adds the selected object to the list of messages to include in the
     * transmitted message.
     */
    public void addMessage(Object message) {
        this.messages.add(message);
    }

    /*
     * simply adds the list of messages to the messages that will be included in
     * the transmitted message.
     */
    public void addMessages(Collection messages) {
        this.messages.addAll(messages);
    }

    /**
     * Returns the live list, so a caller's changes affect what exportData writes.
     */
    public Collection getMessages() {
        return this.messages;
    }

    /**
     * Returns a fresh array, so changing it does not change the held data.
     */
    public Object[] getData() {
        return this.data.toArray();
    }

    /**
     * isInstance lets subclasses match. The result's runtime type is clazz[], so callers can cast
     * it, for example to Foo[]; with no match it is an empty array of that type.
     */
    public Object[] getDataForClass(Class clazz) {
        Object[] objects = this.data.toArray();
        ArrayList list = new ArrayList();
        for (int i = 0; i < objects.length; i++) {
            if (clazz.isInstance(objects[i])){
                list.add(objects[i]);
            }
        }
        Object result =  Array.newInstance(clazz, list.size());
        for (int i = 0; i < list.size(); i++){
            Array.set(result, i, list.get(i));
        }
        return (Object[]) result;
    }

    /**
     * A null or empty init uses the no-argument constructor; otherwise the public single-String
     * constructor is used, matching the initializer written by exportObject.
     */
    private Object instantiateObject(Class objectClass, String init) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {

        Class instantiationClass = objectClass;
        Object substituteObject = null;
        // Setters are later looked up on the named class from the XML but invoked on this
        // substitute instance.
        if (this.substitutions != null && (substituteObject = this.substitutions.get(objectClass.getName())) != null && substituteObject instanceof Class) {
            instantiationClass = (Class) substituteObject;
        }
        if ((init == null) || (init.length() == 0)) return instantiationClass.newInstance();
        return instantiationClass.getConstructor(
                new Class[] { String.class }).newInstance(new Object[] { init });
    }
}
