/*
 * Checks the chosen install folder before a runtime install continues. It asks about incompatible
 * products and about overwriting products already there, and blocks the step when nothing would be
 * installed. Every visit, forward or back, first marks all available products for overwrite, so
 * earlier answers never carry over. Going forward, an incompatible product ends the checks and the
 * OK or CANCEL answer alone decides. Otherwise the overwrite and version questions may clear the
 * overwrite flag on already-installed products, after which at least one product must still report
 * canInstall.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Installer;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.OptionType;
import com.mathworks.wizard.ui.Response;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

final class CheckOverwritesForMCRStep extends AbstractCommandStep {
    private final Installer install;
    private final DefaultedModel<String> folderModel;
    private final WizardUI ui;

    private static final String MCR_NAME = "MATLAB Runtime";

    CheckOverwritesForMCRStep(Installer install, DefaultedModel<String> folderModel, WizardUI ui) {
        this.install = install;
        this.folderModel = folderModel;
        this.ui = ui;
    }

    @Override
    void reverseVisitStep() {
        resetAvailableProducts();
    }

    @Override
    boolean forwardVisitStep() {
        resetAvailableProducts();

        final File folder = new File(folderModel.get());
        final AvailableProduct[] productsToOverwrite = install.getSelectedProductsAlreadyInstalled(folder);
        final AvailableProduct[] incompatibleProducts = install.getIncompatibleProducts(folder);

        // Only the first incompatible product is named. OK passes the step at once, skipping the
        // overwrite questions and the canInstall check.
        if (incompatibleProducts.length > 0) {
            // show dialog where OK and CANCEL are the options
            return getResponseToIncompatibleProductsQuestion(incompatibleProducts[0]);
        }

        final Response response = processProductsToOverwrite(folder, productsToOverwrite);
        // A CANCEL from either overwrite question ends the step; any other answer continues.
        if (Response.CANCEL.equals(response)) {
            return false;
        }

        // Any product reporting canInstall is enough; the error is shown only when none does.
        boolean noProducts = true;
        for (AvailableProduct product : install.getAvailableProducts()) {
            if (product.canInstall()) {
                noProducts = false;
            }
        }

        if (noProducts) {
            ui.showErrorMessage(ResourceKeys.OVERWRITE_TITLE_NOPRODUCTS.getString(),
                    ResourceKeys.OVERWRITE_MESSAGE_NOPRODUCTS.getString());
            return false;
        }
        return true;
    }

    private Response processProductsToOverwrite(File folder, AvailableProduct[] productsToOverwrite) {
        final Collection<AvailableProduct> productsToResetToOverwrite = new ArrayList<AvailableProduct>();

        // Starts as YES so that, with no products already installed, no dialog appears and the
        // flow continues.
        Response response = Response.YES;
        if ((productsToOverwrite != null) && (productsToOverwrite.length > 0)) {
            final AvailableProduct firstProduct = productsToOverwrite[0];

            response = getResponseToOverwriteQuestion();
            // The version question appears only after a YES or YES_TO_ALL and only when the folder
            // holds a newer version of the first product; otherwise the overwrite answer passes
            // through.
            final Response versionResponse = getResponseToVersionQuestion(folder, firstProduct, response);
            // On NO, every already-installed product is queued to lose its overwrite flag; YES
            // keeps the flags set by the reset.
            if (Response.CANCEL.equals(versionResponse)) {
                // bail out completely
                response = versionResponse;
            } else if (Response.NO.equals(versionResponse)) {
                // don't overwrite anything since the new products must be the same version or older
                for (AvailableProduct overwriteProduct : productsToOverwrite) {
                    productsToResetToOverwrite.add(overwriteProduct);
                }
            }
        }
        // Flags are cleared only after all questions are answered, and only on a NO.
        for (AvailableProduct product : productsToResetToOverwrite) {
            product.setOverwrite(false);
        }
        return response;
    }

    private Response getResponseToVersionQuestion(File folder, AvailableProduct firstProduct, Response response) {
        if (shouldDisplayVersionQuestion(folder, firstProduct, response)) {
            return getResponseToVersionQuestion();
        }
        return response;
    }

    private boolean shouldDisplayVersionQuestion(File folder, AvailableProduct product, Response response) {
        return (Response.YES.equals(response) || Response.YES_TO_ALL.equals(response)) &&
                install.folderContainsNewerVersion(product, folder);
    }

    private Response getResponseToVersionQuestion() {
        return ui.getResponseToQuestion(ResourceKeys.OVERWRITE_TITLE_WARNING.getString(),
                ResourceKeys.OVERWRITE_MESSAGE_VERSION.getString(MCR_NAME),
                MessageType.WARNING,
                OptionType.YES_NO_CANCEL);
    }

    private Response getResponseToOverwriteQuestion() {
        return ui.getResponseToQuestion(ResourceKeys.OVERWRITE_TITLE.getString(),
                ResourceKeys.MCR_OVERWRITE_MESSAGE.getString(MCR_NAME),
                MessageType.QUESTION,
                OptionType.OK_CANCEL);
    }

    private boolean getResponseToIncompatibleProductsQuestion(AvailableProduct incompatibleProduct) {
        // True for any answer except CANCEL.
        return !ui.getResponseToQuestion(ResourceKeys.OVERWRITE_TITLE_WARNING.getString(),
                ResourceKeys.OVERWRITE_MESSAGE_INCOMPATIBLE.getString(incompatibleProduct.getName()),
                MessageType.QUESTION,
                OptionType.OK_CANCEL).equals(Response.CANCEL);
    }

    private void resetAvailableProducts() {
        for (AvailableProduct product : install.getAvailableProducts()) {
            product.setOverwrite(true);
        }
    }
}
