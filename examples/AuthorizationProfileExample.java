import com.mathworks.internal.epws.client.EntitledProductsServiceClientImpl;
import com.mathworks.internal.epws.client.GetAuthorizationProfileRequest;
import com.mathworks.webservices.ClientConfiguration;
import com.mathworks.webservices.MathWorksServiceException;

import java.util.Collections;

/** Asks the entitled-products service at args[0] for the authorization profile of a token. */
public class AuthorizationProfileExample {
    public static void main(final String[] args) throws Exception {
        final ClientConfiguration configuration = new ClientConfiguration();
        // The endpoint is the first argument; run without one, this line throws
        // ArrayIndexOutOfBoundsException.
        configuration.setEndpoint(args[0]);
        final GetAuthorizationProfileRequest request = new GetAuthorizationProfileRequest();
        request.setToken("my-token");
        request.setRelease("R1");
        request.setContexts(Collections.singletonList("DESKTOP"));
        try {
            System.out.println(new EntitledProductsServiceClientImpl(configuration).getAuthorizationProfile(request));
        } catch (MathWorksServiceException e) {
            // Only a service refusal is printed here; any other exception still leaves main.
            System.out.println("Refused: " + e);
        }
    }
}
