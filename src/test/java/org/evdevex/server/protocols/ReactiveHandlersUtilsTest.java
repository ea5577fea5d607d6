/*
 * Exercises the static helpers that turn LDAP requests into server operations and operations back
 * into responses. Every test shares one ClientContext with connection ID 7. pipeline chains the
 * helpers: it builds the operation, attaches the request and emitter, lets a test callback set the
 * outcome, then converts the operation and emits the result. Flowable.create runs that body only
 * when a TestSubscriber subscribes, so values and errors are read from the subscriber.
 * RequestPipeline.run is called directly where a failure must come back as a thrown LdapException.
 */
package org.evdevex.server.protocols;

import static org.evdevex.server.protocols.ReactiveHandlersUtils.*;
import static org.evdevex.server.types.Operation.OperationType.*;
import static org.junit.jupiter.api.Assertions.*;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.SearchScope;
import org.braledex.opendj.ldap.controls.Control;
import org.braledex.opendj.ldap.messages.*;
import org.evdevex.messages.ProtocolMessages;
import org.evdevex.server.controls.ReplicatedRequestControl;
import org.evdevex.server.core.*;
import org.evdevex.server.types.Operation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class ReactiveHandlersUtilsTest {
  /**
   * Target of every request; the tests never check it against the resulting operation.
   */
  private static final Dn DN = Dn.valueOf("cn=x,dc=example,dc=com");
  /**
   * Connection ID 7 must be reported by each created operation; the context also keeps the auth
   * failure reason of a failed bind.
   */
  private final RequestPipeline.ClientContext context = new RequestPipeline.ClientContext(7);

  /**
   * One row per request kind: the request, the exact operation class expected, and its
   * OperationType.
   */
  static Stream<Arguments> requests() {
    return Stream.of(Arguments.of(Requests.newAddRequest(DN), AddOperation.class, ADD),
        Arguments.of(Requests.newSimpleBindRequest("uid=admin", "pw"), BindOperation.class, BIND),
        Arguments.of(new CompareRequest(DN), CompareOperation.class, COMPARE),
        Arguments.of(new DeleteRequest(DN), DeleteOperation.class, DELETE),
        Arguments.of(whoAmI(), ExtendedOperation.class, EXTENDED),
        Arguments.of(new ModifyDnRequest(DN), ModifyDnOperation.class, MODIFY_DN),
        Arguments.of(new ModifyRequest(DN), ModifyOperation.class, MODIFY),
        Arguments.of(Requests.newSearchRequest(DN, SearchScope.BASE_OBJECT), SearchOperation.class, SEARCH));
  }

  @ParameterizedTest
  @MethodSource("requests")
  void eachRequestBecomesItsOperation(Request request, Class<?> type, Operation.OperationType opType) {
    Operation op = requestToOperation(context, request);
    // assertSame on the class rejects subclasses, so each request must map to exactly that class.
    assertSame(type, op.getClass());
    assertEquals(opType, op.getOperationType());
    assertEquals(7, op.getConnectionID());
  }

  @Test
  void requestControlsAreFoundByOid() {
    // Controls are looked up by OID: the replicated control added to the delete comes back as the
    // same object, while the internal modification lookup finds nothing and returns null.
    Request request = new DeleteRequest(DN);
    ReplicatedRequestControl replicated = new ReplicatedRequestControl();
    request.getControls().add(replicated);
    assertSame(replicated, getReplicatedRequestControl(request));
    assertNull(getInternalModificationControl(request));
  }

  @Test
  void aSuccessfulOperationEmitsOneResult() {
    Control control = new ReplicatedRequestControl();
    // The callback sets SUCCESS and adds a response control; the single emitted Result must carry
    // both before the stream completes.
    TestSubscriber<Response> out = pipeline(3, Requests.newAddRequest(DN), op -> {
      op.setResultCode(ResultCode.SUCCESS);
      op.getResponseControls().add(control);
    }).test();
    out.assertValueCount(1).assertComplete();
    Result result = (Result) out.values().get(0);
    assertEquals(ResultCode.SUCCESS, result.getResultCode());
    assertEquals(List.of(control), result.getControls());
  }

  @Test
  void aFailureResultCodeEndsTheStreamWithItsLdapException() {
    LocalizableMessage reason = LocalizableMessage.raw("wrong password");
    // A failure result code makes run throw instead of returning, and the bind's failure reason is
    // copied onto the shared context.
    LdapException e = assertThrows(LdapException.class,
        () -> RequestPipeline.run(context, Requests.newSimpleBindRequest("uid=admin", "bad"), op -> {
          op.setResultCode(ResultCode.INVALID_CREDENTIALS);
          ((BindOperation) op).setAuthFailureReason(reason);
        }));
    assertEquals(ResultCode.INVALID_CREDENTIALS, e.getResultCode());
    assertSame(reason, context.getAuthFailureReason());

    // an operation left without a result code reports an internal server error
    e = assertThrows(LdapException.class, () -> RequestPipeline.run(context, new DeleteRequest(DN), op -> { }));
    assertEquals(ResultCode.internalServerErrorResultCode(), e.getResultCode());
  }

  @Test
  void ldapV2ClientsGetNoReferralsNoControlsAndNoExtendedResponse() {
    // Simulates a referral result with a URL and a response control for an LDAP version 2 client.
    TestSubscriber<Response> out = pipeline(2, new DeleteRequest(DN), op -> {
      op.setResultCode(ResultCode.REFERRAL);
      op.getReferralURLs().add("ldap://other.example.com:1389/");
      op.getResponseControls().add(new ReplicatedRequestControl());
    }).test();
    // For a version 2 client the referral becomes an error: nothing is emitted, and the stream
    // fails with CONSTRAINT_VIOLATION. The URL moves into the diagnostic message, and the referral
    // list and controls are emptied.
    out.assertNoValues().assertError(LdapException.class);
    Result result = ((LdapException) out.errors().get(0)).getResult();
    assertEquals(ResultCode.CONSTRAINT_VIOLATION, result.getResultCode());
    assertTrue(result.getDiagnosticMessage().contains(ProtocolMessages.ERR_LDAPV2_REFERRAL_RESULT_CHANGED.get()));
    assertTrue(result.getDiagnosticMessage().contains("ldap://other.example.com:1389/"));
    assertEquals(List.of(), result.getReferralUris());
    assertEquals(List.of(), result.getControls());

    // A successful extended operation for a version 2 client emits no value, only completion.
    pipeline(2, whoAmI(), op -> op.setResultCode(ResultCode.SUCCESS)).test().assertNoValues().assertComplete();
  }

  /** Runs the request as the connection handler does, for an LDAP client of the version. */
  private Flowable<Response> pipeline(int ldapVersion, Request request, Consumer<AbstractOperation> execute) {
    return Flowable.create(emitter -> {
      Operation op = requestToOperation(context, request);
      addAttachmentsToOperation(op, request, emitter);
      execute.accept((AbstractOperation) op);
      // The LDAP version passed here decides what the converted result may keep; connection ID and
      // the null argument are passed as the handler would.
      emitResult(operationToResult(op, ldapVersion, op.getConnectionID(), null), emitter);
    }, BackpressureStrategy.BUFFER);
  }

  /**
   * Minimal extended request that supplies only an OID. The decoder throws because no test decodes
   * an extended response.
   */
  private static ExtendedRequest<ExtendedResult> whoAmI() {
    return new ExtendedRequest<>() {
      @Override
      public String getOid() {
        return "1.3.6.1.4.1.4203.1.11.3";
      }

      @Override
      public ExtendedResultDecoder<ExtendedResult> getResultDecoder() {
        throw new AssertionError("not used by these tests");
      }
    };
  }

}
