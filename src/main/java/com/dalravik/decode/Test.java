/*
 * Runs the decoder on recorded data files and prints the results. main calls runTest, which
 * decodes one fixed file and discards the result. doBatchProcessing instead walks each entry of a
 * fixed folder and makes a fresh AudioDecoder for each file. For each non-null result it prints
 * the list text and the analyzer's info string between separator lines, followed by a running
 * count.
 */
package com.dalravik.decode;

import java.io.File;
import java.util.List;

public class Test {

	private AudioDecoder mAudioDecoder;
	private AudioResultAnalyzer mAudioResultAnalyzer = new AudioResultAnalyzer();

	public void runTest() {
		String path="C:/Users/user/Desktop/AudioAnalyze0507/GT_S7568_05_07_09_29_09.txt";
		File tmpfile = new File(path);
		mAudioDecoder = new AudioDecoder(tmpfile);
		// false ^ true evaluates to true, so the second argument passed to doDecode is true.
		mAudioDecoder.doDecode(null, false ^true);
	}

	public static void main(String[] args) {
		Test mTest = new Test();
		mTest.runTest();
	}

	/**
	 * 批处理方法，自动处理文件夹下的所有同类数据
	 */
	public void doBatchProcessing(){
		String fileDirPath = "E:/BaiduYunDownload/音频通信测试数据V0.4/026 GT-S7568-20140507";
		File fileDir = new File(fileDirPath);
		String[] fileList = fileDir.list();

		//解码模式，此处默认为真

		int count = 0;
		for (int i = 0; i < fileList.length; i++) {
			File toDecodeFile = fileDir.listFiles()[i];
			System.out.println("--------------------------Decode:"+fileList[i]+"--------------------------");
			mAudioDecoder = new AudioDecoder(toDecodeFile);
			List<AudioDecodeResult> tmplistAudioDecodeResult = mAudioDecoder.doDecode(null,false ^true);
			if(tmplistAudioDecodeResult!=null){
				int size = tmplistAudioDecodeResult.size();
				for(int j = 0; j<size; j++){
					AudioDecodeResult tmpADR = tmplistAudioDecodeResult.get(j);
					if (tmpADR != null) {
						String showliststring = mAudioResultAnalyzer.resultListToString(tmpADR);
						String result = mAudioResultAnalyzer.analyze(tmpADR).info;
						System.out.println(showliststring);
						System.out.println(result);
					}
				}
			}
			System.out.println("--------------------------Decode:"+fileList[i]+"--------------------------");
			System.out.println();
			// Pre-increment prints 1 after the first file, 2 after the second, and so on.
			System.out.println(++count);
		}

	}
}
