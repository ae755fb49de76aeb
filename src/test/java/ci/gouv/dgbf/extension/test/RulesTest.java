/*
 * Runs JUnit checks on the library's edge cases: a web service case built on a stubbed response,
 * the entity assertions on the "example" persistence unit, the mockers' silent flag, repeated
 * calls to clean(), and Helper's access to fields by name. Each test builds its own objects, so
 * the tests share no state.
 */
package ci.gouv.dgbf.extension.test;

import ci.gouv.dgbf.extension.test.example.ExampleTest.Person;

import io.restassured.response.Response;

import jakarta.faces.context.FacesContext;
import jakarta.persistence.EntityManager;
import jakarta.persistence.Persistence;

import java.net.http.HttpClient;
import java.util.UUID;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.opentest4j.AssertionFailedError;

/**
 * The rules that the jobs rest on.
 */
public class RulesTest {

	@Test
	void doAssertions() {
		// Deep stubs let the chain getBody().asString() be stubbed in one line, without a separate
		// mock for the body.
		Response stub = Mockito.mock(Response.class, Mockito.RETURNS_DEEP_STUBS);
		Mockito.when(stub.getStatusCode()).thenReturn(404);
		Mockito.when(stub.getBody().asString()).thenReturn("found");
		AbstractCaseWebService c = new AbstractCaseWebService() {
			protected void initializeRequest() {}
			protected Response buildResponse() {
				return stub;
			}
		};
		// With no expected status or body set, test() passes even though the stub answers 404.
		c.test();
		// The stub answers 404 and the case expects 500, so the status check fails.
		Assertions.assertThrows(AssertionFailedError.class, () -> c.expectedResponseStatusCode(500).test());
		// The status now matches, but the stubbed body "found" differs from "other", so the body
		// check alone makes it fail.
		Assertions.assertThrows(AssertionFailedError.class, () -> c.expectedResponseStatusCode(404).expectedResponseBody("other").test());
	}

	@Test
	void entityRules() {
		EntityManager entityManager = Persistence.createEntityManagerFactory("example").createEntityManager();
		AbstractTest test = new AbstractTest() {};
		// The callback persists nothing, so assertCreateEntity raises an assertion failure.
		Assertions.assertThrows(AssertionFailedError.class, () -> test.assertCreateEntity(entityManager, Person.class, () -> {}));
		// Object carries no entity annotation, so reading its entity name throws
		// IllegalStateException.
		Assertions.assertThrows(IllegalStateException.class, () -> AbstractTest.readEntityName(Object.class));
	}

	/**
	 * The field names match the names the mockers look up, and each mockStatic opens a static mock
	 * as soon as a Holder is built.
	 */
	class Holder extends AbstractTest {
		MockedStatic<HttpClient> httpClientMock = Mockito.mockStatic(HttpClient.class);
		MockedStatic<FacesContext> facesContextMock = Mockito.mockStatic(FacesContext.class);
		MockedStatic<UUID> uuidMock = Mockito.mockStatic(UUID.class);
	}

	@Test
	void mockers() {
		Assertions.assertNull(JsonbMocker.get(new Object(), Boolean.TRUE));
		Assertions.assertThrows(TestException.class, () -> ResponseMocker.get(new Object(), Boolean.FALSE));
		Holder holder = new Holder();
		// The UUID mock is closed before clean(), and clean() then runs twice; the test passes
		// only if neither call throws and both remaining mocks end up closed.
		holder.uuidMock.close();
		holder.clean();
		holder.clean();
		Assertions.assertTrue(holder.httpClientMock.isClosed() && holder.facesContextMock.isClosed());
	}

	/**
	 * The field is private, so this test shows Helper can read and write a private field.
	 */
	static class Box {
		private String value;
	}

	@Test
	void helper() {
		Helper helper = new Helper();
		Box box = new Box();
		helper.setFieldValue(box, helper.getField(Box.class, "value", Boolean.FALSE), "written", Boolean.FALSE);
		Assertions.assertEquals("written", helper.getFieldValue(box, "value", Boolean.FALSE));
		// A missing field gives null with silent TRUE, and TestException with FALSE on the next
		// line.
		Assertions.assertNull(helper.getField(Box.class, "missing", Boolean.TRUE));
		Assertions.assertThrows(TestException.class, () -> helper.getField(Box.class, "missing", Boolean.FALSE));
	}

}
