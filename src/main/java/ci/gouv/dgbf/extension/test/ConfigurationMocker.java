package ci.gouv.dgbf.extension.test;

import org.eclipse.microprofile.config.ConfigProvider;

import org.mockito.MockedStatic;

/**
 * Finds the static mock of ConfigProvider that a test keeps in its field configurationMock.
 */
public class ConfigurationMocker {

	public static final String FIELD_NAME = "configurationMock";

	/**
	 * With silent TRUE, a test without the field gives null instead of TestException.
	 */
	@SuppressWarnings("unchecked")
	public static MockedStatic<ConfigProvider> get(Object test,Boolean silent) {
		return (MockedStatic<ConfigProvider>) new Helper().getFieldValue(test, FIELD_NAME, silent);
	}

}
