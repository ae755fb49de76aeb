package ci.gouv.dgbf.extension.test;

import jakarta.faces.context.FacesContext;

import org.mockito.MockedStatic;

/**
 * Finds the static mock of FacesContext that a test keeps in its field facesContextMock.
 */
public class FacesContextMocker {

	public static final String FIELD_NAME = "facesContextMock";

	/**
	 * With silent TRUE, a test without the field gives null instead of TestException.
	 */
	@SuppressWarnings("unchecked")
	public static MockedStatic<FacesContext> get(Object test,Boolean silent) {
		return (MockedStatic<FacesContext>) new Helper().getFieldValue(test, FIELD_NAME, silent);
	}

}
