package com.solmeria.plugin;

interface IDctService {
	List<String> CandidateList(String src, String pre, String pr, int cNum, boolean upflag);
	int delUsDb(String preWord, String pr);
	void addUsDb(String pr, String pre, int freq, int bopo);
	List<String> GetData();
	void sendKeys(String charsString);
}
