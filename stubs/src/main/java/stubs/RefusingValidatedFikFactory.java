// Stands in for the file installation key check, whose decoding is not in this code: it refuses
// every key.
package stubs;

import com.mathworks.install.ValidatedFik;
import com.mathworks.install.ValidatedFikFactory;

public final class RefusingValidatedFikFactory implements ValidatedFikFactory {
    @Override
    public ValidatedFik create(final String fileInstallationKey) {
        return null;
    }
}
