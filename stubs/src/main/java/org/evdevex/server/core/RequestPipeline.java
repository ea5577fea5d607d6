/*
 * Stands in for the directory server's runtime: the LDAP connection handler's pipeline running one request.
 */
package org.evdevex.server.core;

import static org.evdevex.server.protocols.ReactiveHandlersUtils.LDAP_PROTOCOL_VERSION_3;
import static org.evdevex.server.protocols.ReactiveHandlersUtils.addAttachmentsToOperation;
import static org.evdevex.server.protocols.ReactiveHandlersUtils.emitResult;
import static org.evdevex.server.protocols.ReactiveHandlersUtils.operationToResult;
import static org.evdevex.server.protocols.ReactiveHandlersUtils.requestToOperation;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.Collection;
import java.util.function.Consumer;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.messages.Request;
import org.braledex.opendj.ldap.messages.Response;
import org.braledex.opendj.server.core.RequestContext;
import org.braledex.services.context.Context;
import org.evdevex.server.types.Operation;

/** Runs one LDAP request as the connection handler does: request, operation, execution, result. */
public final class RequestPipeline {
  private RequestPipeline() {
  }

  /** The context of a request on one client connection; keeps what the access log gets. */
  public static final class ClientContext implements RequestContext {
    private final long connectionId;
    private Collection<?> additionalItems;
    private LocalizableMessage authFailureReason;

    /** Creates the context of a request on the connection. */
    public ClientContext(long connectionId) {
      this.connectionId = connectionId;
    }

    /** Returns the connection ID. */
    public long getConnectionId() {
      return connectionId;
    }

    @Override
    public <T> T asContext(Class<T> type) {
      if (!type.isInstance(this)) {
        throw new IllegalArgumentException(type.getName());
      }
      return type.cast(this);
    }

    @Override
    public void setAdditionalItems(Collection<?> items) {
      this.additionalItems = items;
    }

    @Override
    public void setAuthFailureReason(LocalizableMessage reason) {
      this.authFailureReason = reason;
    }

    /** Returns why the bind failed, or null. */
    public LocalizableMessage getAuthFailureReason() {
      return authFailureReason;
    }
  }

  /**
   * Runs the request: turns it into an operation, lets {@code execute} perform it (set its result code etc.),
   * and returns the response the operation's result gives.
   *
   * @param context the request's context; it must hold a {@link ClientContext}
   * @param request the request
   * @param execute performs the operation
   * @return the response of a successful operation
   * @throws LdapException the failure result of the operation
   */
  public static Response run(Context context, Request request, Consumer<AbstractOperation> execute)
      throws LdapException {
    Flowable<Response> responses = Flowable.create(emitter -> {
      Operation op = requestToOperation(context, request);
      addAttachmentsToOperation(op, request, emitter);
      execute.accept((AbstractOperation) op);
      emitResult(operationToResult(op, LDAP_PROTOCOL_VERSION_3, op.getConnectionID(), null), emitter);
    }, BackpressureStrategy.BUFFER);
    try {
      return responses.blockingFirst();
    } catch (RuntimeException e) {
      if (e.getCause() instanceof LdapException) {
        throw (LdapException) e.getCause();
      }
      throw e;
    }
  }
}
