package com.mathworks.internal.epws.client.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * One component of a profile: the authorization context it is for and its products, nested as
 * products/Product.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthorizationComponent {

    @XmlElement(name = "context")
    private String context;

    @XmlElement(name = "Product")
    @XmlElementWrapper(name = "products")
    private List<Product> products;

    public String getContext() {
        return context;
    }

    public List<Product> getProducts() {
        // An answer with no products element leaves the field null. The getter then stores and
        // returns an empty list, so later additions to it are kept.
        if (products == null) {
            products = new ArrayList<Product>();
        }
        return products;
    }
}
