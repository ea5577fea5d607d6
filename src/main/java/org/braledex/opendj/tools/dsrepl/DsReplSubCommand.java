package org.braledex.opendj.tools.dsrepl;

import com.braledex.opendj.cli.ClientException;

/**
 * Defines sub-command implementations for <b>dsrepl</b>.
 */
interface DsReplSubCommand
{
    /** Run the sub-command as specified by the command-line arguments. */
    void run() throws ClientException;
}
