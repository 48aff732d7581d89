-- Example recordings for RunApp: the recorder (not part of this app) creates and fills this table.
CREATE TABLE IF NOT EXISTS TBL_RECORDINGS (RecID INTEGER PRIMARY KEY AUTOINCREMENT,Name STRING,Number STRING,Duration STRING,Date STRING,Time STRING,InOut STRING,Path STRING,Note String , CantactID String);
INSERT INTO TBL_RECORDINGS (Name,Number,Date,Time,InOut,Path,CantactID) VALUES ('Alice','5550101','01-12-2026','09:12','IN','/sdcard/CallRecorder/1.amr','12');
INSERT INTO TBL_RECORDINGS (Name,Number,Date,Time,InOut,Path,CantactID) VALUES ('Bob','5550102',strftime('%d-%m-%Y','now','localtime','-1 day'),'11:40','OUT','/sdcard/CallRecorder/2.amr','14');
INSERT INTO TBL_RECORDINGS (Name,Number,Date,Time,InOut,Path,CantactID) VALUES ('Unknown','919876543210',strftime('%d-%m-%Y','now','localtime'),'08:05','IN','/sdcard/CallRecorder/3.amr','');
INSERT INTO TBL_RECORDINGS (Name,Number,Date,Time,InOut,Path,CantactID) VALUES ('Alice','5550101',strftime('%d-%m-%Y','now','localtime'),'10:30','IN','/sdcard/CallRecorder/4.amr','12');
INSERT INTO TBL_RECORDINGS (Name,Number,Date,Time,InOut,Path,CantactID) VALUES ('Carol','5550103',strftime('%d-%m-%Y','now','localtime'),'12:00','OUT','/sdcard/CallRecorder/5.amr','');
