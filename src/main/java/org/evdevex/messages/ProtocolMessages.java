package org.evdevex.messages;

import org.braledex.i18n.LocalizableMessageDescriptor.Arg0;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg1;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg3;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg4;

/**
 * Defines the set of messages for the protocol handlers.
 */
public final class ProtocolMessages
{
  /**
   * The name of the resource bundle that holds the useful message text.
   */
  private final static String RESOURCE =
       "org.evdevex.messages.protocol";


  /**
   * Prevent this class from being instantiated.
   */
  private ProtocolMessages()
  {
    // No implementation is required.
  }


  /**
   * Retrieves the name of the resource bundle that holds the useful message
   * text.
   *
   * @return  The name of the resource bundle that holds the useful message
   *          text.
   */
  public static String resourceName()
  {
    return RESOURCE;
  }


  public static final Arg1<Object>
  ERR_LDAPV2_REFERRALS_OMITTED =
     new Arg1<Object>(
            ProtocolMessages.class,
            RESOURCE,"ERR_LDAPV2_REFERRALS_OMITTED",
            -1);

  public static final Arg0
  ERR_LDAPV2_REFERRAL_RESULT_CHANGED =
     new Arg0(
            ProtocolMessages.class,
            RESOURCE,"ERR_LDAPV2_REFERRAL_RESULT_CHANGED",
            -1);

  public static final Arg3<Object, Object, Object>
  ERR_LDAPV2_SKIPPING_EXTENDED_RESPONSE =
     new Arg3<Object, Object, Object>(
            ProtocolMessages.class,
            RESOURCE,"ERR_LDAPV2_SKIPPING_EXTENDED_RESPONSE",
            -1);

  public static final Arg4<Object, Object, Object, Object>
  ERR_LDAP_CLIENT_SEND_RESPONSE_INVALID_OP =
     new Arg4<Object, Object, Object, Object>(
            ProtocolMessages.class,
            RESOURCE,"ERR_LDAP_CLIENT_SEND_RESPONSE_INVALID_OP",
            -1);

  public static final Arg3<Object, Object, Object>
  ERR_LDAP_CLIENT_SEND_RESPONSE_NO_RESULT_CODE =
     new Arg3<Object, Object, Object>(
            ProtocolMessages.class,
            RESOURCE,"ERR_LDAP_CLIENT_SEND_RESPONSE_NO_RESULT_CODE",
            -1);
}
