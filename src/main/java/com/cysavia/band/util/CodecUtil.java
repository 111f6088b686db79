/*
 * Computes a table-driven checksum over a byte array and folds a 32-bit value down to a short.
 * Each public static method delegates to one shared CRC16 instance whose lookup table is filled
 * once when the class loads. A running value can be carried across calls: pass the previous result
 * as crc32 to continue over the next chunk, then give the final value to getCrc16.
 */
package com.cysavia.band.util;

public class CodecUtil {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private CodecUtil() {
	}

	/**
	 * Shared by every static method; after construction CRC16 only reads its table, so one
	 * instance serves all calls.
	 */
	static CRC16 crc16 = new CRC16();

	/**
	 * Starts the running value at 0 and covers the whole array. An empty array gives len 0, so the
	 * three-argument overload returns the start value 0 without reaching CRC16; a null array fails
	 * on val.length.
	 */
	public static int getCrc32(byte[] val) {
		return getCrc32(0, val, val.length);
	}

	/**
	 * Unlike the three-argument overload, this passes the array straight to CRC16, so an empty
	 * array returns -1 here rather than the start value.
	 */
	public static int getCrc32(int crc32, byte[] val) {
		return crc16.getCrc32(crc32, val, val.length);
	}

	/**
	 * len is the count of leading bytes to cover and must not exceed val.length. A len of 0 or
	 * less returns crc32 unchanged, so an empty chunk leaves a running value as it was.
	 */
	public static int getCrc32(int crc32, byte[] val, int len) {
		if (len < 1) {
			return crc32;
		}
		return crc16.getCrc32(crc32, val, len);
	}

	public static short getCrc16(int crc32) {
		return crc16.getCrc16(crc32);
	}

	/**
	 * Holds the 256-entry lookup table that getCrc32 reads one input byte at a time.
	 */
	static class CRC16 {
		/**
		 * Indexed by one byte value, 0 to 255; every entry is below 65536.
		 */
		private int[] crcTable;

		public CRC16() {
			// Entry 0 is not assigned below and keeps the array default of 0.
			crcTable = new int[256];

			crcTable[1] = 4129;
			crcTable[2] = 8258;
			crcTable[3] = 12387;
			crcTable[4] = 16516;
			crcTable[5] = 20645;
			crcTable[6] = 24774;
			crcTable[7] = 28903;
			crcTable[8] = 33032;
			crcTable[9] = 37161;
			crcTable[10] = 41290;
			crcTable[11] = 45419;
			crcTable[12] = 49548;
			crcTable[13] = 53677;
			crcTable[14] = 57806;
			crcTable[15] = 61935;
			crcTable[16] = 4657;
			crcTable[17] = 528;
			crcTable[18] = 12915;
			crcTable[19] = 8786;
			crcTable[20] = 21173;
			crcTable[21] = 17044;
			crcTable[22] = 29431;
			crcTable[23] = 25302;
			crcTable[24] = 37689;
			crcTable[25] = 33560;
			crcTable[26] = 45947;
			crcTable[27] = 41818;
			crcTable[28] = 54205;
			crcTable[29] = 50076;
			crcTable[30] = 62463;
			crcTable[31] = 58334;
			crcTable[32] = 9314;
			crcTable[33] = 13379;
			crcTable[34] = 1056;
			crcTable[35] = 5121;
			crcTable[36] = 25830;
			crcTable[37] = 29895;
			crcTable[38] = 17572;
			crcTable[39] = 21637;
			crcTable[40] = 42346;
			crcTable[41] = 46411;
			crcTable[42] = 34088;
			crcTable[43] = 38153;
			crcTable[44] = 58862;
			crcTable[45] = 62927;
			crcTable[46] = 50604;
			crcTable[47] = 54669;
			crcTable[48] = 13907;
			crcTable[49] = 9842;
			crcTable[50] = 5649;
			crcTable[51] = 1584;
			crcTable[52] = 30423;
			crcTable[53] = 26358;
			crcTable[54] = 22165;
			crcTable[55] = 18100;
			crcTable[56] = 46939;
			crcTable[57] = 42874;
			crcTable[58] = 38681;
			crcTable[59] = 34616;
			crcTable[60] = 63455;
			crcTable[61] = 59390;
			crcTable[62] = 55197;
			crcTable[63] = 51132;
			crcTable[64] = 18628;
			crcTable[65] = 22757;
			crcTable[66] = 26758;
			crcTable[67] = 30887;
			crcTable[68] = 2112;
			crcTable[69] = 6241;
			crcTable[70] = 10242;
			crcTable[71] = 14371;
			crcTable[72] = 51660;
			crcTable[73] = 55789;
			crcTable[74] = 59790;
			crcTable[75] = 63919;
			crcTable[76] = 35144;
			crcTable[77] = 39273;
			crcTable[78] = 43274;
			crcTable[79] = 47403;
			crcTable[80] = 23285;
			crcTable[81] = 19156;
			crcTable[82] = 31415;
			crcTable[83] = 27286;
			crcTable[84] = 6769;
			crcTable[85] = 2640;
			crcTable[86] = 14899;
			crcTable[87] = 10770;
			crcTable[88] = 56317;
			crcTable[89] = 52188;
			crcTable[90] = 64447;
			crcTable[91] = 60318;
			crcTable[92] = 39801;
			crcTable[93] = 35672;
			crcTable[94] = 47931;
			crcTable[95] = 43802;
			crcTable[96] = 27814;
			crcTable[97] = 31879;
			crcTable[98] = 19684;
			crcTable[99] = 23749;
			crcTable[100] = 11298;
			crcTable[101] = 15363;
			crcTable[102] = 3168;
			crcTable[103] = 7233;
			crcTable[104] = 60846;
			crcTable[105] = 64911;
			crcTable[106] = 52716;
			crcTable[107] = 56781;
			crcTable[108] = 44330;
			crcTable[109] = 48395;
			crcTable[110] = 36200;
			crcTable[111] = 40265;
			crcTable[112] = 32407;
			crcTable[113] = 28342;
			crcTable[114] = 24277;
			crcTable[115] = 20212;
			crcTable[116] = 15891;
			crcTable[117] = 11826;
			crcTable[118] = 7761;
			crcTable[119] = 3696;
			crcTable[120] = 65439;
			crcTable[121] = 61374;
			crcTable[122] = 57309;
			crcTable[123] = 53244;
			crcTable[124] = 48923;
			crcTable[125] = 44858;
			crcTable[126] = 40793;
			crcTable[127] = 36728;
			crcTable[128] = 37256;
			crcTable[129] = 33193;
			crcTable[130] = 45514;
			crcTable[131] = 41451;
			crcTable[132] = 53516;
			crcTable[133] = 49453;
			crcTable[134] = 61774;
			crcTable[135] = 57711;
			crcTable[136] = 4224;
			crcTable[137] = 161;
			crcTable[138] = 12482;
			crcTable[139] = 8419;
			crcTable[140] = 20484;
			crcTable[141] = 16421;
			crcTable[142] = 28742;
			crcTable[143] = 24679;
			crcTable[144] = 33721;
			crcTable[145] = 37784;
			crcTable[146] = 41979;
			crcTable[147] = 46042;
			crcTable[148] = 49981;
			crcTable[149] = 54044;
			crcTable[150] = 58239;
			crcTable[151] = 62302;
			crcTable[152] = 689;
			crcTable[153] = 4752;
			crcTable[154] = 8947;
			crcTable[155] = 13010;
			crcTable[156] = 16949;
			crcTable[157] = 21012;
			crcTable[158] = 25207;
			crcTable[159] = 29270;
			crcTable[160] = 46570;
			crcTable[161] = 42443;
			crcTable[162] = 38312;
			crcTable[163] = 34185;
			crcTable[164] = 62830;
			crcTable[165] = 58703;
			crcTable[166] = 54572;
			crcTable[167] = 50445;
			crcTable[168] = 13538;
			crcTable[169] = 9411;
			crcTable[170] = 5280;
			crcTable[171] = 1153;
			crcTable[172] = 29798;
			crcTable[173] = 25671;
			crcTable[174] = 21540;
			crcTable[175] = 17413;
			crcTable[176] = 42971;
			crcTable[177] = 47098;
			crcTable[178] = 34713;
			crcTable[179] = 38840;
			crcTable[180] = 59231;
			crcTable[181] = 63358;
			crcTable[182] = 50973;
			crcTable[183] = 55100;
			crcTable[184] = 9939;
			crcTable[185] = 14066;
			crcTable[186] = 1681;
			crcTable[187] = 5808;
			crcTable[188] = 26199;
			crcTable[189] = 30326;
			crcTable[190] = 17941;
			crcTable[191] = 22068;
			crcTable[192] = 55628;
			crcTable[193] = 51565;
			crcTable[194] = 63758;
			crcTable[195] = 59695;
			crcTable[196] = 39368;
			crcTable[197] = 35305;
			crcTable[198] = 47498;
			crcTable[199] = 43435;
			crcTable[200] = 22596;
			crcTable[201] = 18533;
			crcTable[202] = 30726;
			crcTable[203] = 26663;
			crcTable[204] = 6336;
			crcTable[205] = 2273;
			crcTable[206] = 14466;
			crcTable[207] = 10403;
			crcTable[208] = 52093;
			crcTable[209] = 56156;
			crcTable[210] = 60223;
			crcTable[211] = 64286;
			crcTable[212] = 35833;
			crcTable[213] = 39896;
			crcTable[214] = 43963;
			crcTable[215] = 48026;
			crcTable[216] = 19061;
			crcTable[217] = 23124;
			crcTable[218] = 27191;
			crcTable[219] = 31254;
			crcTable[220] = 2801;
			crcTable[221] = 6864;
			crcTable[222] = 10931;
			crcTable[223] = 14994;
			crcTable[224] = 64814;
			crcTable[225] = 60687;
			crcTable[226] = 56684;
			crcTable[227] = 52557;
			crcTable[228] = 48554;
			crcTable[229] = 44427;
			crcTable[230] = 40424;
			crcTable[231] = 36297;
			crcTable[232] = 31782;
			crcTable[233] = 27655;
			crcTable[234] = 23652;
			crcTable[235] = 19525;
			crcTable[236] = 15522;
			crcTable[237] = 11395;
			crcTable[238] = 7392;
			crcTable[239] = 3265;
			crcTable[240] = 61215;
			crcTable[241] = 65342;
			crcTable[242] = 53085;
			crcTable[243] = 57212;
			crcTable[244] = 44955;
			crcTable[245] = 49082;
			crcTable[246] = 36825;
			crcTable[247] = 40952;
			crcTable[248] = 28183;
			crcTable[249] = 32310;
			crcTable[250] = 20053;
			crcTable[251] = 24180;
			crcTable[252] = 11923;
			crcTable[253] = 16050;
			crcTable[254] = 3793;
			crcTable[255] = 7920;
		}

		/**
		 * The null-or-empty check looks at val, not len, so an empty array returns -1 even when
		 * len is 0, while a non-empty array with len 0 returns crc32 unchanged.
		 */
		public int getCrc32(int crc32, byte[] val, int len) {
			if ((val == null) || (val.length == 0)) {
				return -1;
			}

			int nTemp = crc32;
			for (int i = 0; i < len; i++) {
				// The low byte of the running value is XORed with the next input byte to pick a
				// table entry, which is XORed with the running value shifted right by 8 (the shift
				// binds tighter than XOR). The & 0xFF is needed because a Java byte is signed:
				// byte -1 widens to int -1, and masking gives index 255. From 0 with byte 0x01:
				// index 1, entry 4129, 0 >> 8 is 0, so the result is 4129. A start value in
				// 0..65535 stays in that range.
				nTemp = this.crcTable[((nTemp ^ val[i]) & 0xFF)] ^ nTemp >> 8;
			}

			return nTemp;
		}

		public short getCrc16(int crc32) {
			// Takes the upper 16 bits; the cast to short keeps only the low 16 bits of the shifted
			// value.
			short a1 = (short) ((crc32 & 0xFFFF0000) >> 16);
			short a2 = (short) (crc32 & 0xFFFF);
			// The sum is truncated to 16 bits: 0x00010002 gives 1 + 2 = 3, and 0x0001FFFF gives 1
			// + (-1) = 0 because 0xFFFF becomes -1 as a short. A value from getCrc32 started at 0
			// has an upper half of 0, so it comes back as its low 16 bits.
			short crc16 = (short) (a1 + a2);

			return crc16;
		}
	}
}
