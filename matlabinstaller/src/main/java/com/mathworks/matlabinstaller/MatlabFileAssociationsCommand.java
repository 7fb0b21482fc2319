/*
 * Wraps the factory's file-association command and runs it only when the WINDOWS arch condition
 * holds for the given products. The constructor turns the products into an int array of product
 * numbers. Each execute or undo asks the factory for a fresh inner command with those codes and
 * passes the arch, root directory and flow handler on to it.
 */
package com.mathworks.matlabinstaller;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.Product;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.condition.ArchConditions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

final class MatlabFileAssociationsCommand implements Command {
    static final String SET_FILE_ASSOC = "setFileAssoc";
    private final CommandFactory commandFactory;
    private final Properties properties;
    private final Collection<Product> products;

    private final int[] productCodes;

    MatlabFileAssociationsCommand(CommandFactory commandFactory, Product[] products, Properties properties) {
        this.commandFactory = commandFactory;
        // The caller's properties become the defaults of an empty Properties, so getProperty falls
        // back to them and still sees later changes made to that object.
        this.properties = new Properties(properties);
        this.products = Arrays.asList(products);
        List<Integer> codes = new ArrayList<>();
        // Codes keep the products' order and any duplicates; for example, products numbered 1 and
        // 2 give {1, 2}.
        for (Product product : products) {
            codes.add(product.getProductNumber());
        }
        productCodes = new int[codes.size()];
        for (int i = 0; i < codes.size(); i++) {
            productCodes[i] = codes.get(i);
        }
    }


    @Override
    public void execute(String arch, File rootDir, InstallFlowControlHandler installFlowControlHandler) throws IOException, InterruptedException {
        // Boolean.valueOf is true only for "true" in any letter case. A value such as "yes" or "1"
        // skips the associations, while an absent key keeps them.
        if (ArchConditions.WINDOWS.isSatisfied(arch, this.products) && Boolean.valueOf(this.properties.getProperty(SET_FILE_ASSOC, "true"))) {
            this.commandFactory.createFileAssociationsCommand(productCodes).execute(arch, rootDir, installFlowControlHandler);
        }
    }

    @Override
    public void undo(String arch, File rootDir, InstallFlowControlHandler installFlowControlHandler) throws IOException, InterruptedException {
        // Undo checks only the platform condition, not setFileAssoc.
        if (ArchConditions.WINDOWS.isSatisfied(arch, this.products)) {
            this.commandFactory.createFileAssociationsCommand(productCodes).undo(arch, rootDir, installFlowControlHandler);
        }
    }
}
