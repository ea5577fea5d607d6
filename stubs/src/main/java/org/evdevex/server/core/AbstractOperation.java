/*
 * Stands in for the directory server's runtime: the state every operation holds.
 */
package org.evdevex.server.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageBuilder;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.controls.Control;
import org.braledex.services.context.Context;
import org.evdevex.server.types.Operation;

/** The context, attachments and result details of an operation; the host executing it sets the result. */
public abstract class AbstractOperation implements Operation {
  private static final AtomicLong NEXT_OPERATION_ID = new AtomicLong();

  private final OperationType type;
  private final Context context;
  private final long connectionId;
  private final long operationId = NEXT_OPERATION_ID.incrementAndGet();
  private final Map<String, Object> attachments = new HashMap<>();
  private final LocalizableMessageBuilder errorMessage = new LocalizableMessageBuilder();
  private final List<String> referralUrls = new ArrayList<>();
  private final List<Control> responseControls = new ArrayList<>();
  private final List<Object> additionalLogItems = new ArrayList<>();
  private ResultCode resultCode;
  private Dn matchedDn;

  /** Creates the operation in the context, which must hold a {@link RequestPipeline.ClientContext}. */
  AbstractOperation(Context context, OperationType type) {
    this.type = type;
    this.context = context;
    this.connectionId = context.asContext(RequestPipeline.ClientContext.class).getConnectionId();
  }

  @Override
  public OperationType getOperationType() {
    return type;
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public long getConnectionID() {
    return connectionId;
  }

  @Override
  public long getOperationID() {
    return operationId;
  }

  @Override
  public Object getAttachment(String name) {
    return attachments.get(name);
  }

  @Override
  public void setAttachment(String name, Object value) {
    attachments.put(name, value);
  }

  @Override
  public ResultCode getResultCode() {
    return resultCode;
  }

  /** Sets the result code. */
  public void setResultCode(ResultCode resultCode) {
    this.resultCode = resultCode;
  }

  @Override
  public LocalizableMessageBuilder getErrorMessage() {
    return errorMessage;
  }

  @Override
  public void appendErrorMessage(LocalizableMessage message) {
    if (errorMessage.length() > 0) {
      errorMessage.append(' ');
    }
    errorMessage.append(message);
  }

  @Override
  public Dn getMatchedDN() {
    return matchedDn;
  }

  @Override
  public List<String> getReferralURLs() {
    return referralUrls;
  }

  @Override
  public List<Control> getResponseControls() {
    return responseControls;
  }

  @Override
  public List<Object> getAdditionalLogItems() {
    return additionalLogItems;
  }

  @Override
  public String toString() {
    return getOperationType() + "(connection=" + connectionId + ", operation=" + operationId + ")";
  }
}
