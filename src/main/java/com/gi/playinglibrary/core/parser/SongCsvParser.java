/*
 * Turns a two-column CSV of key and time into a Song of PianoSongKey entries. The stream is read
 * fully in the constructor; getSong builds the Song on its first call and returns the same object
 * afterwards.
 */
package com.gi.playinglibrary.core.parser;

import com.gi.playinglibrary.core.data.PianoSongKey;
import com.gi.playinglibrary.core.data.Song;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Parser para ficheros CSV de canciones (tecla, tiempo) **/
public class SongCsvParser {
	
	// Miembros
	protected CsvReader reader;
	protected List<PianoSongKey> sounds;
	protected Song song;

	public SongCsvParser(InputStream is, String delimiter) throws Exception{
		this.reader = new CsvReader(is, delimiter); 
		this.sounds = new ArrayList<PianoSongKey>();
		this.song = null;
	}

	public Song getSong(){
		if(this.song == null){
			this.song = new Song();
			List<CsvRow> rows = reader.getListCsvRows();
			PianoSongKey currentSound;
			for(CsvRow row : rows){
				List<CsvColumn> columns = row.getListColumns();
				// Rows with any other column count are skipped. A time that isn't a float prints
				// the error and drops only that row.
				if(columns != null && columns.size() == 2){
					currentSound = new PianoSongKey();
					try{
						currentSound.setKey(columns.get(0).getValue());
						currentSound.setTime(Float.parseFloat(columns.get(1).getValue()));
						this.sounds.add(currentSound);
						
					} catch(NumberFormatException nfe){
						nfe.printStackTrace();
					}
				}
			}
			this.song.setSounds(this.sounds);
		}
		return this.song;
	}
}
