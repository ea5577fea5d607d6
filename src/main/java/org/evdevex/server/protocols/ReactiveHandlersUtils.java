/*
 * Converts LDAP requests into server operations and turns finished operations back into results
 * for a reactive response stream. requestToOperation builds the operation, and
 * addAttachmentsToOperation stores the request and the FlowableEmitter on it under the REQUEST and
 * REACTIVE_OUT keys. Those attachments are the shared state the later steps read:
 * getFlowableEmitter and the extended branch of operationToResult both depend on them, so
 * attaching must happen first. operationToResult maps the operation's result code, message,
 * matched DN, referrals and controls into a Result, adjusting for LDAPv2 clients. emitResult then
 * signals that Result to the emitter.
 */
package org.evdevex.server.protocols;

import io.reactivex.FlowableEmitter;

import java.util.Collections;
import java.util.List;

import org.braledex.i18n.LocalizableMessageBuilder;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.ldap.DecodeException;
import org.braledex.opendj.ldap.DecodeOptions;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.controls.Control;
import org.braledex.opendj.ldap.controls.ControlDecoder;
import org.braledex.opendj.ldap.messages.AbstractRequestVisitor;
import org.braledex.opendj.ldap.messages.AddRequest;
import org.braledex.opendj.ldap.messages.BindRequest;
import org.braledex.opendj.ldap.messages.CompareRequest;
import org.braledex.opendj.ldap.messages.DeleteRequest;
import org.braledex.opendj.ldap.messages.ExtendedRequest;
import org.braledex.opendj.ldap.messages.ExtendedResult;
import org.braledex.opendj.ldap.messages.GenericExtendedResult;
import org.braledex.opendj.ldap.messages.ModifyDnRequest;
import org.braledex.opendj.ldap.messages.ModifyRequest;
import org.braledex.opendj.ldap.messages.Request;
import org.braledex.opendj.ldap.messages.Response;
import org.braledex.opendj.ldap.messages.Responses;
import org.braledex.opendj.ldap.messages.Result;
import org.braledex.opendj.ldap.messages.SearchRequest;
import org.braledex.opendj.security.SslOptions;
import org.braledex.opendj.server.core.RequestContext;
import org.braledex.services.context.Context;
import org.braledex.util.Strings;
import org.braledex.util.promise.NeverThrowsException;
import org.evdevex.messages.ProtocolMessages;
import org.evdevex.server.controls.InternalModificationsRequestControl;
import org.evdevex.server.controls.ReplicatedRequestControl;
import org.evdevex.server.core.AddOperation;
import org.evdevex.server.core.BindOperation;
import org.evdevex.server.core.CompareOperation;
import org.evdevex.server.core.DeleteOperation;
import org.evdevex.server.core.ExtendedOperation;
import org.evdevex.server.core.ModifyDnOperation;
import org.evdevex.server.core.ModifyOperation;
import org.evdevex.server.core.SearchOperation;
import org.evdevex.server.types.Operation;

/** Utils and helper methods to support reactive handlers. */
@SuppressWarnings("javadoc")
public final class ReactiveHandlersUtils {

  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();

  /** Attribute key identifying the reactive output in an operation. */
  public static final String REACTIVE_OUT = "reactive.out";
  /** Attribute key identifying the request associated to an operation. */
  public static final String REQUEST = "request";
  /** Attribute key identifying that no backend should be used for this operation. */
  public static final String NO_BACKEND = "NO_BACKEND";
  /** LDAP protocol version for LDAP V3. */
  public static final int LDAP_PROTOCOL_VERSION_3 = 3;

  private ReactiveHandlersUtils() {
    // private for utility classes
  }

  /**
   * The unchecked cast relies on addAttachmentsToOperation having stored a
   * FlowableEmitter<Response> under REACTIVE_OUT.
   */
  @SuppressWarnings("unchecked")
  public static FlowableEmitter<Response> getFlowableEmitter(Operation operation) {
    return (FlowableEmitter<Response>) operation.getAttachment(REACTIVE_OUT);
  }

  /**
   * Returns null for an extended operation on an LDAPv2 connection and for an unhandled operation
   * type; emitResult treats null as "complete with no response".
   */
  public static Result operationToResult(Operation operation, int ldapVersion, long connectionId,
      SslOptions sslOptions) {
    ResultCode resultCode = operation.getResultCode();
    // An operation that ended without a result code is logged and answered with an internal server
    // error instead of failing here.
    if (resultCode == null) {
      logger.error(ProtocolMessages.ERR_LDAP_CLIENT_SEND_RESPONSE_NO_RESULT_CODE, operation.getOperationType(),
          operation.getConnectionID(), operation.getOperationID());
      // does not appear to have been processed -- send a failure
      resultCode = ResultCode.internalServerErrorResultCode();
    }

    // Get the referral URLs for the response. If this is an LDAPv2 client,
    // referrals are dropped and a REFERRAL result code is remapped to another
    // result code to ensure interoperability.
    List<String> referralURLs;
    if (ldapVersion == 2) {
      referralURLs = Collections.emptyList();
      if (resultCode == ResultCode.REFERRAL) {
        resultCode = ResultCode.CONSTRAINT_VIOLATION;
        operation.appendErrorMessage(ProtocolMessages.ERR_LDAPV2_REFERRAL_RESULT_CHANGED.get());
      }

      // For LDAPv2 the referrals cannot be sent, so they are listed in the diagnostic text
      // instead; for example, two URLs are joined as "url1, url2".
      List<String> opReferrals = operation.getReferralURLs();
      if ((opReferrals != null) && !opReferrals.isEmpty()) {
        operation.appendErrorMessage(
            ProtocolMessages.ERR_LDAPV2_REFERRALS_OMITTED.get(Strings.joinAsString(", ", opReferrals)));
      }
    } else {
      // LDAPv3 keeps the operation's list as is; it may be null, which the check before addAll
      // handles.
      referralURLs = operation.getReferralURLs();
    }

    LocalizableMessageBuilder errorMessage = operation.getErrorMessage();
    Dn matchedDN = operation.getMatchedDN();

    Result result;
    switch (operation.getOperationType()) {
    case ABANDON:
      // Abandon returns at once, so it gets no referrals, no controls and no request-context
      // details from setResultDetails.
      return Responses.newResult(resultCode).setDiagnosticMessage(errorMessage);
    case ADD:
    case DELETE:
    case MODIFY:
    case MODIFY_DN:
    case SEARCH:
      // These types share the plain Result shape; only bind, compare and extended need specialised
      // result types.
      result = Responses.newResult(resultCode)
                          .setDiagnosticMessage(errorMessage)
                          .setMatchedDn(matchedDN);
      break;

    case BIND:
      BindOperation bindOp = (BindOperation) operation;
      // The bind result also carries the SASL server and the server SASL credentials, so a
      // multi-step SASL exchange can continue.
      result = Responses.newBindResult(resultCode)
                          .setDiagnosticMessage(errorMessage)
                          .setMatchedDn(matchedDN)
                          .setSaslServer(bindOp.getSaslServer())
                          .setServerSaslCredentials(bindOp.getServerSASLCredentials());
      break;

    case COMPARE:
      result = Responses.newCompareResult(resultCode)
                           .setDiagnosticMessage(errorMessage)
                           .setMatchedDn(matchedDN);
      break;

    case EXTENDED:
      if (ldapVersion == 2) {
        logger.error(ProtocolMessages.ERR_LDAPV2_SKIPPING_EXTENDED_RESPONSE,
            connectionId, operation.getOperationID(), operation);
        return null;
      }

      ExtendedOperation extOp = (ExtendedOperation) operation;
      // A successful StartTLS request (its standard OID) gets a dedicated result holding the SSL
      // options; the diagnostic message and matched DN are not copied onto it.
      if (!resultCode.isExceptional()
          && extOp.getRequestOID().equals("1.3.6.1.4.1.1466.20037")) {
        result = Responses.newStartTlsExtendedResult(resultCode)
                          .setSslOptions(sslOptions);
        break;
      }

      GenericExtendedResult extendedResult =
          Responses.newGenericExtendedResult(resultCode)
                     .setDiagnosticMessage(errorMessage)
                     .setMatchedDn(matchedDN)
                     .setOid(extOp.getResponseOID())
                     .setValue(extOp.getResponseValue());
      // The original request comes from the REQUEST attachment, so addAttachmentsToOperation must
      // have run before this point.
      @SuppressWarnings("unchecked")
      ExtendedRequest<ExtendedResult> req =
          (ExtendedRequest<ExtendedResult>) operation.getAttachment(REQUEST);
      try
      {
        // The request's own decoder turns the generic OID/value result into the request-specific
        // result type.
        result = req.getResultDecoder().decodeExtendedResult(extendedResult, new DecodeOptions());
      }
      catch (DecodeException e)
      {
        // If the response value cannot be decoded, the decoder adapts the exception into an error
        // result, so the client still gets a response.
        result = req.getResultDecoder().adaptDecodeException(e);
      }
      break;

    default:
      logger.error(ProtocolMessages.ERR_LDAP_CLIENT_SEND_RESPONSE_INVALID_OP,
          operation.getOperationType(), connectionId, operation.getOperationID(), operation);
      return null;
    }

    // For LDAPv2 this list is always empty, because referrals were dropped above; an LDAPv3
    // operation without referrals may have none.
    if (referralURLs != null) {
      result.getReferralUris().addAll(referralURLs);
    }
    // Runs for every type that reaches this point, so referrals are added first and controls and
    // context details are added last.
    setResultDetails(result, operation, ldapVersion);
    return result;
  }

  /**
   * Dispatches on the concrete request type through a visitor, so each request kind gets its
   * matching Operation subclass bound to the same context.
   */
  public static Operation requestToOperation(final Context context, Request request) {
    return request.accept(new AbstractRequestVisitor<Operation, Void, NeverThrowsException>() {

      @Override
      public Operation visitRequest(Void p, AddRequest request) {
        return new AddOperation(context, request);
      }

      @Override
      public Operation visitRequest(Void p, BindRequest request) {
        return new BindOperation(context, request);
      }

      @Override
      public Operation visitRequest(Void p, CompareRequest request) {
        return new CompareOperation(context, request);
      }

      @Override
      public Operation visitRequest(Void p, DeleteRequest request) {
        return new DeleteOperation(context, request);
      }

      @Override
      public Operation visitRequest(Void p, ExtendedRequest<?> request) {
        return new ExtendedOperation(context, request);
      }

      @Override
      public Operation visitRequest(Void p, ModifyDnRequest request) {
        return new ModifyDnOperation(context, request);
      }

      @Override
      public Operation visitRequest(Void p, ModifyRequest request) {
        return new ModifyOperation(context, request);
      }

      @Override
      public Operation visitRequest(Void p, SearchRequest request) {
        return new SearchOperation(context, request);
      }

      // Requests that reach this fallback, such as kinds without an override above, cannot be
      // turned into operations and raise UnsupportedOperationException.
      @Override
      protected Operation visitAnyRequest(Void p, Request request) {
        throw new UnsupportedOperationException();
      }
    }, null);
  }

  /**
   * The exception's result is copied into the given result first, so the operation's log items,
   * auth failure reason and controls are applied on top of the error details.
   */
  public static void setResultDetails(Result result, Operation operation, LdapException e,
      int ldapVersion) {
    result.copyFrom(e.getResult());
    setResultDetails(result, operation, ldapVersion);
  }

  private static void setResultDetails(Result result, Operation operation, int ldapVersion) {
    // Expects a RequestContext in the operation's context chain; the additional log items and the
    // bind auth failure reason are recorded there rather than on the Result.
    RequestContext requestContext = operation.getContext().asContext(RequestContext.class);
    requestContext.setAdditionalItems(operation.getAdditionalLogItems());
    if (operation instanceof BindOperation) {
      requestContext.setAuthFailureReason(((BindOperation) operation).getAuthFailureReason());
    }

    /* Controls are not allowed in LDAPv2 */
    if (ldapVersion != 2) {
      result.addControls(operation.getResponseControls());
    }
  }

  /**
   * Must be called before getFlowableEmitter or before operationToResult handles an extended
   * operation, because both read these keys.
   */
  @SuppressWarnings("unchecked")
  public static void addAttachmentsToOperation(Operation op, Request request,
      FlowableEmitter<Response> out) {
    op.setAttachment(REQUEST, request);
    op.setAttachment(REACTIVE_OUT, out);
  }

  public static ReplicatedRequestControl getReplicatedRequestControl(Request request) {
    // The control is matched by OID only and returned as found in the request; the decoder
    // supplies just the OID, and nothing is decoded here.
    return getControl(request, ReplicatedRequestControl.DECODER);
  }

  public static InternalModificationsRequestControl getInternalModificationControl(Request request) {
    return getControl(request, InternalModificationsRequestControl.DECODER);
  }

  @SuppressWarnings("unchecked")
  private static <C extends Control> C getControl(Request request, ControlDecoder<C> decoder) {
    for (Control control : request.getControls()) {
      if (control.getOid().equals(decoder.getOid())) {
        return (C) control;
      }
    }
    return null;
  }

  /**
   * Null completes the stream without an item, success emits the result and then completes, and
   * any other result becomes an LdapException error.
   */
  public static void emitResult(Result result, FlowableEmitter<Response> out) {
    if (result == null) {
      out.onComplete();
    } else if (result.isSuccess()) {
      out.onNext(result);
      out.onComplete();
    } else {
      final LdapException error = LdapException.newLdapException(result);
      // tryOnError returns false when the downstream has already cancelled or terminated; the
      // error is then only traced rather than passed to RxJava's global error handler.
      if (!out.tryOnError(error)) {
        logger.traceException(error);
      }
    }
  }
}
