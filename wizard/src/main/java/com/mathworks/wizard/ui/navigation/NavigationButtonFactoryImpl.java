/*
 * Builds the wizard's navigation buttons, each pairing a Swing action with a fixed property set
 * and a component name. The constructor derives one ButtonFactory from the injected component
 * factory, limited to the property list below, and every create method goes through it. Back and
 * cancel just run their command. Print sends the given component to the printer. Help shows the
 * page for its key and logs a usage record. Next wraps its command in an action that fires only
 * once.
 */
package com.mathworks.wizard.ui.navigation;

import com.google.inject.Inject;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.instutil.wizard.Printer;
import com.mathworks.wizard.command.Command;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.ButtonProperties;
import com.mathworks.wizard.ui.components.ButtonFactory;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.help.Help;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;

final class NavigationButtonFactoryImpl implements NavigationButtonFactory {

  /**
   * The property sets the button factory is created with; every set this class later passes to
   * createButton appears in this list.
   */
  static final ButtonProperties[] NAVIGATION_BUTTON_PROPERTIES = new ButtonProperties[]{
      AllButtonProperties.BACK,
      AllButtonProperties.NEXT,
      AllButtonProperties.CANCEL,
      AllButtonProperties.HELP,
      AllButtonProperties.INSTALL,
      AllButtonProperties.FINISH,
      AllButtonProperties.PRINT,
      AllButtonProperties.UNINSTALL,
      AllButtonProperties.DOWNLOAD
  };

  private final ButtonFactory factory;
  private final Help help;
  private final Printer printer;
  private final UsageDataCollector usageDataCollector;

  @Inject
  NavigationButtonFactoryImpl(SwingComponentFactory factory,
                              Printer printer,
                              Help help, UsageDataCollector usageDataCollector) {
    this.usageDataCollector = usageDataCollector;
    this.factory = factory.createButtonFactory(NAVIGATION_BUTTON_PROPERTIES);
    this.printer = printer;
    this.help = help;
  }

  @Override
  public JButton createBackButton(final Command backCommand) {
    return factory.createButton(AllButtonProperties.BACK, new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        backCommand.execute();
      }
    }, WizardComponentName.BACK_BUTTON);
  }

  @Override
  public JButton createNextButton(final Command command) {
    return factory.createButton(AllButtonProperties.NEXT, new NextAction(command), WizardComponentName.NEXT_BUTTON);
  }

  @Override
  public JButton createCancelButton(final Command cancelCommand) {
    return factory.createButton(AllButtonProperties.CANCEL, new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        cancelCommand.execute();
      }
    }, WizardComponentName.CANCEL_BUTTON);
  }

  @Override
  public JButton createHelpButton(final String helpKey) {
    return factory.createButton(AllButtonProperties.HELP, new AbstractAction() {
      @Override
      public void actionPerformed(final ActionEvent actionEvent) {
        help.showHelp(helpKey);
        // Records that help was used on the panel named by the key: the EnumMap holds the help
        // flag and the key as the panel name, and is filed under the add-panel-data entry. The
        // help page is shown before the record is built.
        Map panelDataMap = new EnumMap<UsageDataCollectorKey, Object>(UsageDataCollectorKey.class);
        panelDataMap.put(UsageDataCollectorKey.PANEL_DATA_HELP_USED, true);
        panelDataMap.put(UsageDataCollectorKey.PANEL_DATA_NAME, helpKey);
        usageDataCollector.addData(UsageDataCollectorKey.PANEL_DATA_ADD_PANEL_DATA,
                                   panelDataMap);
      }
    }, WizardComponentName.HELP_BUTTON);
  }

  @Override
  public JButton createPrintButton(final Component component) {
    return factory.createButton(AllButtonProperties.PRINT, new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        printer.print(component);
      }
    }, WizardComponentName.PRINT_BUTTON);
  }

  /**
   * Runs its command on the first action event only. acceptingEvents is cleared after execute
   * returns, so a double click on the same button runs the command once. If execute throws, the
   * flag stays true and the next click tries again.
   */
  private static class NextAction extends AbstractAction {

    private final Command nextCommand;
    private boolean acceptingEvents = true;

    NextAction(Command nextCommand) {
      this.nextCommand = nextCommand;
    }

    public void actionPerformed(ActionEvent e) {
      if (acceptingEvents) {
        nextCommand.execute();
        acceptingEvents = false;
      }
    }
  }
}
