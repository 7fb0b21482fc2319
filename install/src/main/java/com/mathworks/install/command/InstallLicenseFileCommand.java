/*
 * Installs a license file into the product root when the install option carries a context. It
 * builds the default license utility around MyLicenseFileWriter, which supplies the destination
 * folder, machine identity, file permissions, IO and callbacks into the install flow handler, then
 * runs installLicense with a new parser. The option type decides whether the writer reports a
 * network client, a network server or both. Undo does nothing.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.licensefiles.LicenseFileParser;
import com.mathworks.instutil.licensefiles.LicenseFileParserImpl;
import com.mathworks.instutil.licensefiles.LicenseFileWriter;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.licensefiles.LicenseLocationFactoryImpl;
import com.mathworks.instutil.licensefiles.LicenseUtilityFactory;

import java.io.File;
import java.io.IOException;

final class InstallLicenseFileCommand implements Command
{
    private final FilePermissions filePermissions;
    private final Machine machine;
    /**
     * One location factory per command, handed to the license utility through
     * getLicenseLocationFactory.
     */
    private final LicenseLocationFactory licenseLocationFactory = new LicenseLocationFactoryImpl();
    private final InstallOption installOption;
    private final IO io;

    InstallLicenseFileCommand(final InstallOption installOption, final FilePermissions filePermissions, final Machine machine, final IO io)
    {
        this.installOption = installOption;
        this.filePermissions = filePermissions;
        this.machine = machine;
        this.io = io;
    }

    /**
     * The copy root argument is unused; the license is written relative to productRoot.
     */
    @Override
    public void execute(String productInstallFileCopyRoot, File productRoot, InstallFlowControlHandler handler)
            throws IOException, InterruptedException
    {
        installLicense(productRoot, handler);
    }

    /**
     * Empty, so a rolled-back install leaves any written license file behind.
     */
    @Override
    public void undo(String productInstallFileCopyRoot, File productRoot, InstallFlowControlHandler handler)
            throws IOException, InterruptedException
    {
    }

    private void installLicense(final File rootDirectory, final InstallFlowControlHandler handler)
    {
        // A null context means no license is installed and no error is reported.
        final String context = installOption.getContext();
        if (context != null)
        {
            LicenseUtilityFactory.createDefaultLicenseUtilityForTSUR(new MyLicenseFileWriter(rootDirectory, handler), context)
                    .installLicense(new LicenseFileParserImpl());
        }
    }

    /**
     * Inner rather than static so it can read the outer command's machine, permissions, option, IO
     * and location factory.
     */
    private class MyLicenseFileWriter implements LicenseFileWriter
    {
        private final File destinationFolder;
        private final InstallFlowControlHandler installFlowControlHandler;

        MyLicenseFileWriter(final File destinationFolder, final InstallFlowControlHandler installFlowControlHandler)
        {
            this.destinationFolder = destinationFolder;
            this.installFlowControlHandler = installFlowControlHandler;
        }

        @Override
        public String getRootDir()
        {
            return destinationFolder.getAbsolutePath();
        }

        /**
         * The recoverable flag is ignored; every reported throwable goes to the flow handler's
         * exception method.
         */
        @Override
        public void exception(final Throwable t, final boolean recoverable)
        {
            installFlowControlHandler.exception(t);
        }

        @Override
        public Machine getMachineInfo()
        {
            return machine;
        }

        @Override
        public String getUName()
        {
            return machine.getUName();
        }

        @Override
        public String getHostName()
        {
            return machine.getHostName();
        }

        /**
         * Ignored, so getMachineInfo keeps returning the machine given to the command.
         */
        @Override
        public void setMachineInfo(final Machine newMachineInfo)
        {
            // setMachineInfo is not required as machineInfo is passed as constructor parameter.
        }

        @Override
        public FilePermissions getFilePermissionsUtility()
        {
            return filePermissions;
        }

        /**
         * True for every option type, including one that is none of the three license file types.
         */
        @Override
        public boolean isNetworkBased()
        {
            return true;
        }

        /**
         * The parser argument is not consulted. For example, SERVER_AND_CLIENT_LICENSE_FILE makes
         * both this and isNetworkServer true, while SERVER_LICENSE_FILE makes only isNetworkServer
         * true.
         */
        @Override
        public boolean isNetworkClient(final LicenseFileParser lfp)
        {
            return InstallOptionType.CLIENT_LICENSE_FILE.equals(installOption.getType()) || isServerAndClient();
        }

        @Override
        public boolean isNetworkServer()
        {
            return InstallOptionType.SERVER_LICENSE_FILE.equals(installOption.getType()) || isServerAndClient();
        }

        private boolean isServerAndClient()
        {
            return InstallOptionType.SERVER_AND_CLIENT_LICENSE_FILE.equals(installOption.getType());
        }

        /**
         * Messages from the license utility appear as alerts through the install flow handler.
         */
        @Override
        public void sendMessage(final String title, final String message)
        {
            installFlowControlHandler.alert(title, message);
        }

        @Override
        public LicenseLocationFactory getLicenseLocationFactory()
        {
            return licenseLocationFactory;
        }

        @Override
        public String getEthernetAddress()
        {
            return machine.getEthernetAddress();
        }

        @Override
        public String getIpAddress()
        {
            return machine.getIpAddress();
        }

        @Override
        public IO getIO()
        {
            return io;
        }
    }
}
