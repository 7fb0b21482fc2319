package com.mathworks.instutil.wizard;

import java.awt.Component;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.text.JTextComponent;

/**
 * Prints a text component, or the picture of any other component, through the print dialog.
 */
public class Printer {
    public void print(final Component component) {
        try {
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).print();
                return;
            }
            final PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintable((graphics, format, page) -> {
                if (page > 0) {
                    return Printable.NO_SUCH_PAGE;
                }
                graphics.translate((int) format.getImageableX(), (int) format.getImageableY());
                component.printAll(graphics);
                return Printable.PAGE_EXISTS;
            });
            if (job.printDialog()) {
                job.print();
            }
        } catch (final PrinterException e) {
            throw new IllegalStateException(e);
        }
    }
}
