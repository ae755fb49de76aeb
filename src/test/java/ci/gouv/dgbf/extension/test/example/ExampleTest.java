/*
 * Uses the library the way a project's test does. It starts a local HTTP server that echoes each
 * request's raw query and body, and points RestAssured at it. It then runs web-service cases whose
 * expected bodies are built from that echo. It also drives the entity assertions through the
 * "example" persistence unit and shows a static UUID mock. After each test it calls clean(), so a
 * static mock opened in one test is closed before the next.
 */
package ci.gouv.dgbf.extension.test.example;

import ci.gouv.dgbf.extension.test.AbstractCaseWebService;
import ci.gouv.dgbf.extension.test.AbstractTest;

import com.sun.net.httpserver.HttpServer;

import io.restassured.RestAssured;
import io.restassured.response.Response;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityManager;
import jakarta.persistence.Id;
import jakarta.persistence.Persistence;

import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * How a project's test uses the library, on its own web service and entity.
 */
public class ExampleTest extends AbstractTest {

	/**
	 * This field is static, so every test in the class uses it; start() sets it once and stop()
	 * shuts it down.
	 */
	static HttpServer server;
	/**
	 * The field is named as UuidMocker expects, and clean() closes it, as the uuidMock test
	 * checks.
	 */
	MockedStatic<UUID> uuidMock;

	@Entity(name = Person.ENTITY_NAME)
	public static class Person {
		/**
		 * The constant names the entity, so the JPQL "Person" in the entity test resolves to this
		 * class.
		 */
		static final String ENTITY_NAME = "Person";
		@Id String identifier;
		String name;
	}

	@BeforeAll
	static void start() throws Exception {
		// The service under test answers 200 with the query string and the body it received
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The raw query and the body are joined by "|". For example, code=A1 with the form
			// body name=Kouassi gives "code=A1|name=Kouassi". With no query, Java concatenation
			// writes "null" before the bar.
			byte[] bytes = (exchange.getRequestURI().getRawQuery()+"|"+new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		RestAssured.baseURI = "http://127.0.0.1";
		RestAssured.port = server.getAddress().getPort();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@AfterEach
	void after() {
		clean();
	}

	@Test
	void webService() {
		new AbstractCaseWebService() {
			protected void initializeRequest() {
				queryParam("code", "A1");
				// The expected body holds only code=A1, so this null-valued parameter must not be
				// sent.
				queryParam("skipped", null);
				formParam("name", "Kouassi");
			}
			protected Response buildResponse() {
				return request.post("/people");
			}
		}.expectedResponseStatusCode(200).expectedResponseBody("code=A1|name=Kouassi").test();
	}

	@Test
	void multiPart() {
		new AbstractCaseWebService() {
			protected void initializeRequest() {
				// The regex below expects this date as 17/12/2026. The list gives one part named
				// "values" for each element.
				multiPart("date", LocalDate.of(2026, 12, 17));
				multiPart("values", List.of("one", "two"));
				multiPart("file", "a.txt", "content".getBytes());
			}
			protected Response buildResponse() {
				return request.post("/files");
			}
			protected void doAssertions() {
				// Calling super keeps the status check before the body checks.
				super.doAssertions();
				String body = response.getBody().asString();
				// (?s) lets .* cross line breaks. Each \r\n\r\n is the blank line between a part's
				// headers and its value.
				Assertions.assertTrue(body.matches("(?s).*\"date\".*\r\n\r\n17/12/2026\r\n.*\"values\".*\r\n\r\none\r\n.*\"values\".*\r\n\r\ntwo\r\n.*"), body);
				Assertions.assertTrue(body.contains("filename=\"a.txt\""), body);
			}
		}.expectedResponseStatusCode(200).test();
	}

	@Test
	void entity() {
		EntityManager entityManager = Persistence.createEntityManagerFactory("example").createEntityManager();
		Person person = new Person();
		person.identifier = "1";
		// inTransaction commits, then clears the context, so assertCreateEntity can see the stored
		// row.
		assertCreateEntity(entityManager, Person.class, () -> inTransaction(entityManager, () -> entityManager.persist(person)));
		// The entity comes from find, so the context manages it, and the new name is written at
		// commit.
		assertUpdateEntity(entityManager, Person.class, "1", () -> inTransaction(entityManager, () -> entityManager.find(Person.class, "1").name = "Yao")
				, updated -> Assertions.assertEquals("Yao", updated.name));
		// Exactly one Person is named "Yao", and its identifier must be "1".
		assertDynamicQueryReadList(() -> entityManager.createQuery("SELECT p FROM Person p WHERE p.name = :name", Person.class).setParameter("name", "Yao").getResultList()
				, 1, list -> Assertions.assertEquals("1", list.get(0).identifier));
	}

	static void inTransaction(EntityManager entityManager,Runnable runnable) {
		entityManager.getTransaction().begin();
		runnable.run();
		entityManager.getTransaction().commit();
		// clear() detaches everything, so later reads go to the database rather than to cached
		// instances.
		entityManager.clear();
	}

	@Test
	void uuidMock() {
		// A UUID built from two fixed longs, which randomUUID can be stubbed to return.
		UUID fixed = new UUID(0, 1);
		uuidMock = Mockito.mockStatic(UUID.class);
		uuidMock.when(UUID::randomUUID).thenReturn(fixed);
		Assertions.assertEquals(fixed, UUID.randomUUID());
		// Once clean() closes the mock, randomUUID is real again and no longer gives the fixed
		// value.
		clean();
		Assertions.assertNotEquals(fixed, UUID.randomUUID());
	}

}
