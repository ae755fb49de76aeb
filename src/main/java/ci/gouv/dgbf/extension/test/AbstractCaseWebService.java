/*
 * Runs one HTTP test case with RestAssured. test() builds a fresh request, lets the subclass fill
 * it in initializeRequest(), lets the subclass send it in buildResponse(), then checks the status
 * and body. The request and response fields are shared state, so the parameter helpers work only
 * after test() has created the request, that is from within initializeRequest() or later. Lombok
 * fluent setters let callers chain the expected values before calling test().
 */
package ci.gouv.dgbf.extension.test;

import io.restassured.RestAssured;
import io.restassured.response.Response;
import io.restassured.specification.RequestSpecification;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collection;

import lombok.Setter;
import lombok.experimental.Accessors;

import org.junit.jupiter.api.Assertions;

@Accessors(fluent = true, chain = true)
public abstract class AbstractCaseWebService extends AbstractCase {

    @Setter protected Integer expectedResponseStatusCode;
    @Setter protected String expectedResponseBody;
    @Setter protected RequestSpecification request;
    @Setter protected Response response;

    @Override
    public void test() {
        // The request is replaced on every run, so parameters from an earlier run do not carry
        // over into this one.
        this.request = instantiateRequest();
        initializeRequest();
        this.response = buildResponse();
        doAssertions();
    }
    
    protected RequestSpecification instantiateRequest() {
        return RestAssured.given().when();
    }
    
    protected abstract void initializeRequest();
    
    protected abstract Response buildResponse();
    
    /**
     * Each check runs only when its expectation has been set; a null expectation skips that check.
     */
    protected void doAssertions() {
    	if(expectedResponseStatusCode != null) {
    		// Log the response only when a success status is expected but an error came back
    		if(expectedResponseStatusCode >= 200 && expectedResponseStatusCode <= 299)
    			response.then().log().ifError();
        	Assertions.assertEquals(expectedResponseStatusCode, response.getStatusCode(), "Code du statut de la réponse");
        }
        if(expectedResponseBody != null)
            Assertions.assertEquals(expectedResponseBody, response.getBody().asString(), "Coprs de la réponse");
    }
    
    /**
     * A null value adds nothing, so optional inputs can be passed without a check by the caller.
     */
    public void body(Object value) {
    	if(value != null)
            this.request.body(value);
    }
    
    public void queryParam(String name,Object value) {
    	if(value != null)
            this.request.queryParam(name, value);
    }
    
    public void formParam(String name,Object value) {
        if(value != null)
        	request.formParam(name, value);
    }
    
    /**
     * A collection adds one part per element under the same name, a LocalDate is sent formatted as
     * dd/MM/yyyy, and any other value is sent with toString(); a null value adds nothing.
     */
    protected void multiPart(String name,Object value) {
        if(value != null) {
        	if(value instanceof Collection)
        		((Collection<?>)value).stream().forEach(item -> request.multiPart(name, item.toString()));
        	else if(value instanceof LocalDate)
        		request.multiPart(name, ((LocalDate)value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        	else
        		request.multiPart(name, value.toString());
        }
    }
    
    protected void multiPart(String name,String fileName,byte[] bytes) {
        if(bytes != null)
        	request.multiPart(name, fileName, bytes);
    }
    
    protected void multiPart(String name,String fileName,InputStream inputStream) {
        if(inputStream != null)
        	request.multiPart(name, fileName, inputStream);
    }
}
