package com.mathworks.installwizard.model;

import com.mathworks.install.InstallOption;
import com.mathworks.wizard.model.InstallOptionModel;

/**
 * The model of a checkbox tied to an install option: its selection and context are the option's.
 */
final class OptionModel implements InstallOptionModel {
    /**
     * Reads and writes go straight to this option, so the install task sees the user's choice and
     * folder with no copying.
     */
    private final InstallOption option;

    OptionModel(final InstallOption option) {
        this.option = option;
    }

    /**
     * Lets the factory hand the wrapped option to InstallTask.
     */
    InstallOption getOption() {
        return option;
    }

    @Override
    public Boolean get() {
        return option.isSelected();
    }

    @Override
    public void set(final Boolean selected) {
        option.setSelected(selected);
    }

    @Override
    public String getContext() {
        return option.getContext();
    }

    @Override
    public void setContext(final String context) {
        option.setContext(context);
    }
}
