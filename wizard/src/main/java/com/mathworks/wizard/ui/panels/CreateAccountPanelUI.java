package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

/**
 * A new account: names, email address twice, password twice and the activation key of the
 * licence; Next needs every field. Whether the repeated entries agree is checked after Next.
 */
final class CreateAccountPanelUI extends AbstractPanelUI {
    /**
     * Indexed in model order, which differs from the display order; index 3 and 4 are the two
     * password fields.
     */
    private final JTextComponent[] fields = new JTextComponent[7];
    private final List<Model<String>> models;

    CreateAccountPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                         final Model<String> firstName, final Model<String> lastName, final Model<String> email,
                         final Model<String> password, final Model<String> passwordRetype,
                         final Model<String> emailRetype, final Model<String> activationKey) {
        super(bundle, factory, bundle.getString("createaccount.title"));
        // This order must match keys, names and the indexes 3 and 4 used for passwords below.
        models = Arrays.asList(firstName, lastName, email, password, passwordRetype, emailRetype, activationKey);
        final String[] keys = {"firstname", "lastname", "email", "password", "password.retype", "email.retype",
            "activationkey"};
        final WizardComponentName[][] names = {
            {WizardComponentName.CREATE_ACCOUNT_LABEL_FIRSTNAME, WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_FIRSTNAME},
            {WizardComponentName.CREATE_ACCOUNT_LABEL_LASTNAME, WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_LASTNAME},
            {WizardComponentName.CREATE_ACCOUNT_LABEL_EMAIL, WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_EMAIL},
            {WizardComponentName.CREATE_ACCOUNT_LABEL_PASSWORD, WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_PASSWORD},
            {WizardComponentName.CREATE_ACCOUNT_LABEL_RETYPE_PASSWORD,
                WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_RETYPE_PASSWORD},
            {WizardComponentName.CREATE_ACCOUNT_LABEL_EMAIL_RETYPE, WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_EMAIL_RETYPE},
            {WizardComponentName.CREATE_ACCOUNT_LABEL_ACTIVATIONKEY,
                WizardComponentName.CREATE_ACCOUNT_TEXTFIELD_ACTIVATIONKEY}};
        // Zero rows means any number of rows; two columns hold label then field, with 5-pixel
        // gaps.
        final JPanel form = factory.createPanel(new GridLayout(0, 2, 5, 5));
        // Display order: first name, last name, email, email retype, password, password retype,
        // activation key; each repeat sits under its original.
        for (final int i : new int[] {0, 1, 2, 5, 3, 4, 6}) {
            final String label = getString("createaccount." + keys[i]);
            if (i == 3 || i == 4) {
                // Password fields are built here rather than by the factory, so name and
                // accessible name are set by hand.
                fields[i] = new JPasswordField();
                fields[i].setName(names[i][1].toString());
                fields[i].getAccessibleContext().setAccessibleName(label);
            } else {
                fields[i] = factory.createTextField(names[i][1], label);
            }
            fields[i].setText(models.get(i).get());
            form.add(factory.createLabel(label, names[i][0]));
            form.add(fields[i]);
        }
        panel = builder.addRow(factory.createLabel(getString("createaccount.bold"), WizardComponentName.CREATE_ACCOUNT_LABEL_BOLD))
                       .addRow(factory.createLabel(getString("createaccount.main"), WizardComponentName.CREATE_ACCOUNT_LABEL_MAIN))
                       .addRow(form)
                       .addVerticalFillRow()
                       .addRow(factory.createLabel(getString("createaccount.bottom"), WizardComponentName.CREATE_ACCOUNT_LABEL_BOTTOM))
                       .buildPanel();
    }

    /**
     * Trims before checking, so a field of only spaces, even a password, keeps Next disabled.
     */
    private boolean allFilled() {
        for (final JTextComponent field : fields) {
            if (field.getText().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return fields[0];
    }

    /**
     * Every field gets its own observer, since any of the seven can empty or fill the form.
     */
    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        nextButton.setEnabled(allFilled());
        for (final JTextComponent field : fields) {
            factory.addDocumentObserver(field.getDocument(), () -> nextButton.setEnabled(allFilled()));
        }
    }

    @Override
    public boolean apply() {
        for (int i = 0; i < fields.length; i++) {
            // Passwords are stored untrimmed, so leading or trailing spaces stay part of them;
            // every other field is trimmed.
            models.get(i).set(i == 3 || i == 4 ? fields[i].getText() : fields[i].getText().trim());
        }
        return true;
    }
}
