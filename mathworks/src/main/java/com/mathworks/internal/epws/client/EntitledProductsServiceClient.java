/*
 * Contract for fetching an authorization profile from the entitled products service.
 */
package com.mathworks.internal.epws.client;

import com.mathworks.internal.epws.client.model.GetAuthorizationProfileResponse;
import com.mathworks.webservices.MathWorksClientException;
import com.mathworks.webservices.MathWorksServiceException;

public interface EntitledProductsServiceClient {

    /**
     * Failures come back as MathWorksServiceException when the service answers with an error, and
     * as MathWorksClientException when the call or parsing fails locally.
     */
    GetAuthorizationProfileResponse getAuthorizationProfile(GetAuthorizationProfileRequest request) throws MathWorksServiceException, MathWorksClientException;
}
