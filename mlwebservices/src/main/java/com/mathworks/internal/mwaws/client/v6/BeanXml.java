package com.mathworks.internal.mwaws.client.v6;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;

/**
 * Maps the beans of this package to XML and back by their field names: a field is a child element
 * of that name, an array field a repeated element, a bean field a nested element.
 */
final class BeanXml {
    private static final OMFactory FACTORY = OMAbstractFactory.getOMFactory();
    /**
     * Request and parameter elements all use this namespace; read matches children by local name
     * only, so response namespaces are not checked.
     */
    private static final OMNamespace NS = FACTORY.createOMNamespace("http://v6.client.mwaws.internal.mathworks.com", "ns");

    private BeanXml() {
    }

    /**
     * The request element of an operation: one child per parameter, named as in the names list.
     */
    static OMElement request(final String operation, final String names, final Object... values) {
        final OMElement request = FACTORY.createOMElement(operation, NS);
        // A list "a,b" with values x and y gives an operation element with children a holding x
        // and b holding y; extra names are ignored.
        final String[] parameterNames = names.split(",");
        for (int i = 0; i < values.length; i++) {
            write(request, parameterNames[i], values[i]);
        }
        return request;
    }

    private static void write(final OMElement parent, final String name, final Object value) {
        // A null field or argument produces no element at all, not an empty one.
        if (value == null) {
            return;
        }
        // Arrays are flattened into repeated elements of the same name with no wrapper; null
        // entries are skipped too.
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                write(parent, name, Array.get(value, i));
            }
            return;
        }
        final OMElement element = FACTORY.createOMElement(name, NS, parent);
        if (value instanceof String || value instanceof Number) {
            element.setText(value.toString());
            return;
        }
        try {
            for (final Field field : fields(value.getClass())) {
                write(element, field.getName(), field.get(value));
            }
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T read(final OMElement element, final Class<T> type) {
        if (type == String.class) {
            return type.cast(element.getText());
        }
        if (type == int.class) {
            // Surrounding whitespace is trimmed before parsing; non-numeric text throws
            // NumberFormatException.
            return (T) Integer.valueOf(element.getText().trim());
        }
        try {
            final T bean = type.getDeclaredConstructor().newInstance();
            for (final Field field : fields(type)) {
                final List<Object> values = new ArrayList<>();
                final Class<?> valueType = field.getType().isArray() ? field.getType().getComponentType() : field.getType();
                // Only direct children are matched, by local name, in document order.
                for (final Iterator<OMElement> children = element.getChildrenWithLocalName(field.getName()); children.hasNext(); ) {
                    values.add(read(children.next(), valueType));
                }
                // An array field is always set, to an empty array when nothing matches; a scalar
                // field keeps its default when absent and takes the first match when repeated.
                if (field.getType().isArray()) {
                    field.set(bean, values.toArray((Object[]) Array.newInstance(valueType, values.size())));
                } else if (!values.isEmpty()) {
                    field.set(bean, values.get(0));
                }
            }
            return bean;
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + type.getSimpleName(), e);
        }
    }

    private static List<Field> fields(final Class<?> type) {
        final List<Field> fields = new ArrayList<>();
        // Walks up to Object, so response subclasses also get the fields declared in their
        // superclasses.
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (final Field field : c.getDeclaredFields()) {
                // Static and synthetic fields are left out, so constants and synthetic fields such
                // as an outer-instance reference never become elements.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
