package ci.gouv.dgbf.extension.test;

import java.net.http.HttpClient;

import org.mockito.MockedStatic;

/**
 * Finds the static mock of HttpClient that a test keeps in its field httpClientMock.
 */
public class HttpClientMocker {

	public static final String FIELD_NAME = "httpClientMock";

	/**
	 * With silent TRUE, a test without the field gives null instead of TestException.
	 */
	@SuppressWarnings("unchecked")
	public static MockedStatic<HttpClient> get(Object test,Boolean silent) {
		return (MockedStatic<HttpClient>) new Helper().getFieldValue(test, FIELD_NAME, silent);
	}

}
