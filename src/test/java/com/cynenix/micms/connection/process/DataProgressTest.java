package com.cynenix.micms.connection.process;

import static com.cynenix.micms.connection.process.DataProgress.progressCommands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynenix.micms.connection.devices.Commands;

import org.junit.Test;

import java.util.Calendar;

/** The ECG patch's command answers: their checksum, the command they answer, the state query's flags. */
public class DataProgressTest {

    /** Stand-in patch: FF 50, length, the answered command id, status, data, sum of the bytes. */
    private static byte[] answer(byte[] command, int status, int... data) {
        byte[] a = new byte[6 + data.length];
        a[0] = (byte) 0xFF;
        a[1] = 0x50;
        a[2] = (byte) (data.length + 2);
        a[3] = command[1];
        a[4] = (byte) status;
        for (int i = 0; i < data.length; i++) {
            a[5 + i] = (byte) data[i];
        }
        a[a.length - 1] = DataProgress.getCheckSum(a);
        return a;
    }

    @Test
    public void answersAreMatchedToTheCommandTheyAnswer() {
        byte[] recordOn = Commands.recordOnCommand(Calendar.getInstance());
        assertTrue(DataProgress.isChecked(recordOn));
        assertEquals(DataProgress.COMMAND_RESPONSE_OF_RECORD_ON, progressCommands(answer(recordOn, 0), recordOn));
        assertEquals(DataProgress.COMMAND_RESPONSE_OF_RECORD_OFF, progressCommands(answer(Commands.mBLE_Record_Off, 0), Commands.mBLE_Record_Off));
        assertEquals(DataProgress.COMMAND_RESPONSE_OF_TRANS_ON, progressCommands(answer(Commands.mBLE_Trans_On, 0), Commands.mBLE_Trans_On));
        // a sampling, transmitting patch with 12800 points
        assertEquals(DataProgress.COMMAND_RESPONSE_OF_STATE, progressCommands(answer(Commands.mBLE_QueryState, 0x03, 0, 0, 0x32, 0), Commands.mBLE_QueryState));

        assertEquals(DataProgress.COMMAND_RESPONSE_FAIL, progressCommands(answer(Commands.mBLE_Trans_On, 1), Commands.mBLE_Trans_On));
        assertEquals(DataProgress.COMMAND_RESPONSE_FAIL, progressCommands(answer(Commands.mBLE_Trans_On, 0), Commands.mBLE_QueryState));
        byte[] garbled = answer(recordOn, 0);
        garbled[4] = 1;
        assertEquals(DataProgress.COMMAND_RESPONSE_FAIL, progressCommands(garbled, recordOn));
    }
}
