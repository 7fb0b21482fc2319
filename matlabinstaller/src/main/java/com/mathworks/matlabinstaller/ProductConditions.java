/*
 * Each constant is a condition that holds when a product collection contains a product whose
 * number equals the constant's code; the arch argument is not consulted.
 */
package com.mathworks.matlabinstaller;

import com.mathworks.install.Product;
import com.mathworks.install.condition.Condition;

import java.util.Collection;
import java.util.Iterator;

public enum ProductConditions implements Condition {

    MATLAB(1),
    DATA_ACQUISITION_TOOLBOX(47),
    DISTRIBUTED_COMPUTING_TOOLBOX(80),
    GAUGES_BLOCKSET(46),
    LICENSE_MANAGER(0),
    MATLAB_COMPILER(28),
    MATLAB_COMPILER_SDK(97),
    MATLAB_DISTRIBUTED_COMPUTING_ENGINE(94),
    SIMULINK_VERIFICATION_AND_VALIDATION(93),
    XPC_TARGET(56),
    SIMULINK(2),
    SYMBOLIC_MATH_TOOLBOX(15),
    SIMSCAPE(104),
    MATLAB_PRODUCTION_SERVER(126),
    POLYSPACE_BUG_FINDER(138);

    private final int bitNum;

    private ProductConditions(int bitNum) {
        this.bitNum = bitNum;
    }

    /**
     * Scans in iteration order and returns true at the first match, or false for an empty
     * collection or when nothing matches. For example, SIMULINK(2) is satisfied by any collection
     * holding a product numbered 2.
     */
    public boolean isSatisfied(String arch, Collection<? extends Product> products) {
        Iterator<? extends Product> iterator = products.iterator();

        Product product;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            product = iterator.next();
        } while(product.getProductNumber() != this.bitNum);

        return true;
    }
}
