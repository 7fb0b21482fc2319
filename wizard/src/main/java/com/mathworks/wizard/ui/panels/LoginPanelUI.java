package com.mathworks.wizard.ui.panels;

import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.OptionSelectedState;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

/**
 * Log in with an existing account (SELECTED) or go on to create one (NOT_SELECTED); logging in
 * needs the email address and the password.
 */
final class LoginPanelUI extends AbstractPanelUI {
    private final AbstractButton hasAccountButton;
    private final JTextComponent emailField;
    private final JPasswordField passwordField = new JPasswordField();
    private final Model<String> email;
    private final Model<String> password;
    private final Model<OptionSelectedState> hasAccount;

    LoginPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                 final Model<String> email, final Model<String> password, final Model<OptionSelectedState> hasAccount,
                 final HyperlinkProvider hyperlinkProvider) {
        super(bundle, factory, bundle.getString("login.title"));
        this.email = email;
        this.password = password;
        this.hasAccount = hasAccount;
        final ButtonGroup group = new ButtonGroup();
        hasAccountButton = RadioButtons.create(group, getString("login.hasaccount"), WizardComponentName.LOGIN_HAS_MW_ACCOUNT,
                !OptionSelectedState.NOT_SELECTED.equals(hasAccount.get()));
        final AbstractButton createButton = RadioButtons.create(group, getString("login.createaccount"),
                WizardComponentName.LOGIN_CREATE_ACCOUNT, !hasAccountButton.isSelected());
        emailField = factory.createTextField(WizardComponentName.LOGIN_EMAIL_TEXTFIELD, getString("login.email"));
        emailField.setText(email.get());
        passwordField.setName(WizardComponentName.LOGIN_PASSWORD_FIELD.toString());
        passwordField.getAccessibleContext().setAccessibleName(getString("login.password"));
        factory.createRelationship(hasAccountButton, new JComponent[] {emailField, passwordField});
        panel = builder.addRow(hasAccountButton)
                       .addSubRow(factory.createLabel(getString("login.email"), WizardComponentName.LOGIN_EMAIL_LABEL))
                       .addSubRow(emailField)
                       .addSubRow(factory.createLabel(getString("login.password"), WizardComponentName.LOGIN_PASSWORD_LABEL))
                       .addSubRow(passwordField)
                       .addSubRow(factory.createLabel(MessageFormat.format(getString("login.forgotpassword"),
                               hyperlinkProvider.getCustomLink("forgotpassword")), WizardComponentName.LOGIN_FORGOT_PASSWORD))
                       .addRow(createButton)
                       .addVerticalFillRow()
                       .buildPanel();
    }

    /**
     * Because && binds tighter than ||, Next is allowed when an account is to be created, or when
     * the trimmed email is non-empty and the password has at least one character. A password of
     * only spaces counts.
     */
    private boolean canGoOn() {
        return !hasAccountButton.isSelected()
                || !emailField.getText().trim().isEmpty() && passwordField.getDocument().getLength() > 0;
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return emailField;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        nextButton.setEnabled(canGoOn());
        // An item listener fires on deselection too, so choosing to create an account also runs
        // the check again.
        hasAccountButton.addItemListener(e -> nextButton.setEnabled(canGoOn()));
        factory.addDocumentObserver(emailField.getDocument(), () -> nextButton.setEnabled(canGoOn()));
        factory.addDocumentObserver(passwordField.getDocument(), () -> nextButton.setEnabled(canGoOn()));
    }

    @Override
    public boolean apply() {
        hasAccount.set(hasAccountButton.isSelected() ? OptionSelectedState.SELECTED : OptionSelectedState.NOT_SELECTED);
        // The email and the password are stored whichever choice is made.
        email.set(emailField.getText().trim());
        // The password is copied out of the field's char array into a String.
        password.set(new String(passwordField.getPassword()));
        return true;
    }
}
