package com.mathworks.installwizard.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Installer;
import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.dws.client.EntitledProduct;
import com.mathworks.internal.dws.client.GetReleaseDataReturn;
import com.mathworks.internal.dws.client.MWMessage;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.Response;
import com.mathworks.wizard.ui.WizardUI;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;

/**
 * The update check's result, messages and key, and the runtime overwrite check.
 */
public class CommandRulesTest {
    /**
     * Every error text lands here, from the UI and from the callback in check, so a count covers
     * both paths.
     */
    private final List<Object> shown = new ArrayList<>();
    /**
     * Answers are taken in order. Running out throws NoSuchElementException, so a step asking more
     * questions than queued fails the test.
     */
    private final Deque<Response> answers = new ArrayDeque<>();
    /**
     * showErrorMessage records its second argument, and getResponseToQuestion takes the next
     * answer; every other call returns null.
     */
    private final WizardUI ui = fake(WizardUI.class, (p, m, a) -> m.getName().equals("showErrorMessage") ? shown.add(a[1])
            : m.getName().equals("getResponseToQuestion") ? answers.remove() : null);
    private final Model<Boolean> offered = new ModelImpl<>(false);
    private final Model<Boolean> updates = new ModelImpl<>(true);
    private final Model<ReleaseData[]> releaseData = new ModelImpl<>();
    /**
     * The inner key refuses only product number 9. The handler ignores the method name, so every
     * call must pass a Product first.
     */
    private final Model<ValidatedFik> key = new ModelImpl<>(fake(ValidatedFik.class, (p, m, a) -> ((Product) a[0]).getProductNumber() != 9));

    /**
     * Entitled to bit 5 at 2.1: 2.0 and 2.1 pass, but 2.10 is newer by its numeric part and fails.
     * Bit 6 is not entitled. Bit 0 goes to the inner key, so 6 passes and 9 fails. Turning updates
     * off later withdraws the entitlement from the key already returned.
     */
    @Test
    public void theUpdatedKeyAllowsBitZeroByTheInnerRuleAndOtherBitsOnlyForEntitledEqualOrNewerVersions() throws Exception {
        assertTrue(check(request -> answer(0, 0, entitled(5, "2.1"))));
        final ValidatedFik wrapped = key.get();
        assertTrue(wrapped.canInstall(product(5, "2.0"), 5));
        assertTrue(wrapped.canInstall(product(5, "2.1"), 5));
        assertFalse(wrapped.canInstall(product(5, "2.10"), 5));
        assertFalse(wrapped.canInstall(product(6, "1.0"), 6));
        assertTrue(wrapped.canInstall(product(6, "1.0"), 0));
        assertFalse(wrapped.canInstall(product(9, "1.0"), 0));
        updates.set(false);
        assertFalse(wrapped.canInstall(product(5, "2.0"), 5));
        assertTrue(wrapped.canInstall(product(6, "1.0"), 0));
    }

    /**
     * Result 3 with severity 1 fails, shows "refused" and leaves the release data unset. Severity
     * 2 passes and offers updates but keeps the key. A service failure still returns true,
     * withdraws the offer and keeps the key. Result 0 with no entitled products fails with a
     * second message.
     */
    @Test
    public void onlyASeverityOneMessageFailsTheCallAndOnlyAZeroResultUpdatesTheKey() throws Exception {
        final ValidatedFik original = key.get();
        assertFalse(check(request -> answer(3, 1, entitled(5, "1"))));
        assertEquals(Arrays.asList("refused"), shown);
        assertNull(releaseData.get());
        assertTrue(check(request -> answer(3, 2, entitled(5, "1"))));
        assertTrue(offered.get());
        assertSame(original, key.get());
        assertTrue(check(request -> {
            throw new IOException("down");
        }));
        assertFalse(offered.get());
        assertSame(original, key.get());
        assertFalse(check(request -> answer(0, 0, (EntitledProduct[]) null)));
        assertEquals(2, shown.size());
    }

    /**
     * With incompatible copies of the runtime, OK lets the first visit through and CANCEL stops
     * the next. On its own, the runtime is left not installable by its first visit's answers, so
     * one error is shown and the step fails. reverseVisitStep restores it. The four visits must
     * use exactly the six answers.
     */
    @Test
    public void theOverwriteCheckFollowsTheAnswersAndFailsWhenNothingIsLeftToInstall() {
        final AvailableProduct runtime = available();
        CheckOverwritesForMCRStep step = new CheckOverwritesForMCRStep(installer(runtime, runtime), folder(), ui);
        answers.addAll(Arrays.asList(Response.OK, Response.CANCEL));
        assertTrue(step.forwardVisitStep());
        assertFalse(step.forwardVisitStep());
        step = new CheckOverwritesForMCRStep(installer(runtime), folder(), ui);
        answers.addAll(Arrays.asList(Response.YES, Response.NO, Response.CANCEL, Response.OK, Response.YES, Response.YES));
        assertFalse(step.forwardVisitStep());
        assertFalse(runtime.canInstall());
        assertEquals(1, shown.size());
        step.reverseVisitStep();
        assertTrue(runtime.canInstall());
        assertFalse(step.forwardVisitStep());
        assertTrue(step.forwardVisitStep());
        assertTrue(step.forwardVisitStep());
        assertTrue(answers.isEmpty());
        assertEquals(1, shown.size());
    }

    private boolean check(final DownloadService service) throws Exception {
        return new CheckForUpdatesCallable(ui, (e, t, m) -> shown.add(e), "client", service, "glnxa64", new ModelImpl<>("token"),
                new ModelImpl<>(new MWAEntitlement()), offered, updates, releaseData, key, fake(AppLogger.class, (p, m, a) -> null), "log.txt").call();
    }

    /**
     * One message with the given severity and the text "refused", one empty release entry, and the
     * products as given; null products stay null.
     */
    private static GetReleaseDataReturn answer(final int result, final int severity, final EntitledProduct... products) {
        final MWMessage message = new MWMessage();
        message.setSeverity(severity);
        message.setDescription("refused");
        final GetReleaseDataReturn answer = new GetReleaseDataReturn();
        answer.setResult(result);
        answer.setMessages(new MWMessage[] {message});
        answer.setReleaseData(new ReleaseData[] {new ReleaseData()});
        answer.setEntitledProducts(products);
        return answer;
    }

    private static EntitledProduct entitled(final int number, final String version) {
        final EntitledProduct product = new EntitledProduct();
        product.setBitNumber(number);
        product.setVersion(version);
        return product;
    }

    private static Product product(final int number, final String version) {
        // getVersion gives the version, and every other call gives the number.
        return fake(Product.class, (p, m, a) -> m.getName().equals("getVersion") ? version : number);
    }

    /**
     * A product that can be installed while it may be overwritten.
     */
    private static AvailableProduct available() {
        // The array cell lets the lambda change the flag. setOverwrite stores it, canInstall reads
        // it, and every other call returns "Runtime".
        final boolean[] overwrite = {true};
        return fake(AvailableProduct.class, (p, m, a) -> m.getName().equals("setOverwrite") ? overwrite[0] = (Boolean) a[0]
                : m.getName().equals("canInstall") ? overwrite[0] : "Runtime");
    }

    /**
     * Installs the product, already in the folder in a newer version, beside the incompatible ones.
     */
    private static Installer installer(final AvailableProduct product, final AvailableProduct... incompatible) {
        // Every other call returns a one-element array holding the product.
        return fake(Installer.class, (p, m, a) -> m.getName().equals("getIncompatibleProducts") ? incompatible
                : m.getName().equals("folderContainsNewerVersion") ? true : new AvailableProduct[] {product});
    }

    @SuppressWarnings("unchecked")
    private static DefaultedModel<String> folder() {
        // Every call returns "/folder".
        return fake(DefaultedModel.class, (p, m, a) -> "/folder");
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(final Class<T> type, final InvocationHandler handler) {
        // A handler must return the method's type; null for a primitive return throws
        // NullPointerException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
