/*
 * Supplies the Guice bindings that assemble the installer wizard's workflow. configure binds
 * nothing itself; both objects come from the static @Provides methods. Guice first builds an
 * InstallWorkflowFactoryImpl from nine injected collaborators, then passes it to provideWorkflow,
 * which asks it for the initial workflow using the dispatcher log file. Launcher installs this
 * module as an override, so these providers replace any bindings for the same types in the base
 * modules.
 */
package com.mathworks.professionalinstaller;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.workflow.v2.InstallWorkflowFactory;
import com.mathworks.installwizard.workflow.v2.InstallWorkflowFactoryImpl;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;

import java.io.File;
import java.util.Properties;

final class CommercialMatlabInstallerModule extends AbstractModule {

   @Override
   protected void configure() {

   }

   /**
    * The method has no scope annotation, so each injection of Workflow calls createInitialWorkflow
    * again and gets that call's result.
    */
   @Provides
   static Workflow provideWorkflow(final InstallWorkflowFactory workflowFactory, final File dispatcherLogFile) {
      return workflowFactory.createInitialWorkflow(dispatcherLogFile);
   }

   /**
    * Guice resolves every parameter from the combined modules, so creating the injector fails if
    * any one of these types has no binding.
    */
   @Provides
   static InstallWorkflowFactory provideWorkflowFactory(final InstallModelFactory modelFactory,
                                                        final InstallCommandStepFactory commandStepFactory,
                                                        final HostIdProvider hostIdProvider,
                                                        final Properties jobProperties,
                                                        final ServiceFactory serviceFactory,
                                                        final LicenseLocationFactory licenseLocationFactory,
                                                        final SourcePathProvider sourcePathProvider,
                                                        final DownloaderBuilderFactory downloaderBuilderFactory,
                                                        final UsageDataCollector usageDataCollector) {
      // The collaborators are passed through in the constructor's order; the Properties here is
      // the same job-properties binding that the usage data collector reads.
      return new InstallWorkflowFactoryImpl(modelFactory,
                                             commandStepFactory,
                                             hostIdProvider,
                                             jobProperties,
                                             serviceFactory,
                                             licenseLocationFactory,
                                             sourcePathProvider,
                                             downloaderBuilderFactory,
                                             usageDataCollector);
   }
}
