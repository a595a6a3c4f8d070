/*
 * Builds a Song from text rows, reusing the parent's CSV reading. The first row's last cell sets
 * the time resolution, "Tempo" rows change the tempo, and each note-on row becomes a PianoSongKey
 * timed with the resolution and tempo in effect at that row.
 */
package com.gi.playinglibrary.core.parser;

import com.gi.playinglibrary.core.data.PianoSongKey;
import com.gi.playinglibrary.core.data.Song;

import java.io.InputStream;
import java.util.List;

public class SongMTXParser extends SongCsvParser {
	
	// Constantes
	public static final float TEMPO_INTERVAL = 80000000;
	
	// Miembros
	private float timeResolution = 1;
	/**
	 * Starts at 80000000 / 500000 = 160 until a Tempo row changes it.
	 */
	private float tempo = TEMPO_INTERVAL / 500000;
	
	public SongMTXParser(InputStream is, String delimiter) throws Exception {
		super(is, delimiter);
	}

	@Override
	public Song getSong(){
		if(this.song == null){
			this.song = new Song();
			List<CsvRow> rows = reader.getListCsvRows();
			if(rows.size() > 0){
				CsvRow timeResolutionRow = rows.get(0);
				// Uses the last cell of the first row; if it isn't an integer, the resolution
				// stays 1.
				String timeResolutionStr = timeResolutionRow.getValueColumn(timeResolutionRow.getListColumns().size()-1);
				
				this.timeResolution = 1;
				try{
					this.timeResolution = Integer.parseInt(timeResolutionStr);
				} catch(Exception e){
					this.timeResolution = 1;
				}
			}
			
			PianoSongKey currentSound;
			// Rows are processed in order, so a Tempo row affects only the notes after it.
			for(CsvRow row : rows){
				List<CsvColumn> columns = row.getListColumns();
				if(columns != null && columns.size() >= 5){
					currentSound = new PianoSongKey();
					String second = columns.get(1).getValue();
					String four = columns.get(4).getValue();
					// Rows with five or more cells that fail this test are ignored, including a
					// Tempo row of that length.
					if(second.equalsIgnoreCase("on") && !four.equals("v=0") && !four.equals("v=1")){ // NOTE ON
						try{
							String key = columns.get(3).getValue();
							key = this.processKey(key);
							currentSound.setKey(key);
							// Example: tick 960, resolution 480 and tempo 160 give (960/480) *
							// (60/160) = 0.75.
							float time = (Float.parseFloat(columns.get(0).getValue())/this.timeResolution) * (60 / this.tempo) ;
							currentSound.setTime(time);
							this.sounds.add(currentSound);
							
						} catch(NumberFormatException nfe){
							nfe.printStackTrace();
						}
					}
				}
				else if(columns != null && columns.size() >= 3){
					if(columns.get(1).getValue().equals("Tempo")){
						try{
							// A value of 500000 gives the default 160; a value that isn't an
							// integer is ignored and the tempo is kept.
							this.tempo = TEMPO_INTERVAL / Integer.parseInt(columns.get(2).getValue());
						}catch(Exception e){}
					}
				}
			}
			
			this.sounds = fixSounds(this.sounds);
			this.song.setSounds(this.sounds);
		}
		return this.song;
	}
	
	private List<PianoSongKey> fixSounds(List<PianoSongKey> sounds) {
		return sounds;
	}

	// Quita el prefijo "n=" y baja dos octavas las notas 6 y 7
	protected String processKey(String key){
		// Every "6" and "7" in the key is replaced, not only the octave digit: "n=c6" gives "C4"
		// and "n=a#7" gives "A#5".
		String res = key;
		res = res.replace("n=", "").replace("6", "4").replace("7", "5");
		return capitalize(res);
	}

	private String capitalize(final String str){
	    return (str == null || str.length() <= 0) ? str : str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	public float getTimeResolution() {
		return timeResolution;
	}

	public void setTimeResolution(float timeResolution) {
		this.timeResolution = timeResolution;
	}

	public float getTempo() {
		return tempo;
	}

	public void setTempo(float tempo) {
		this.tempo = tempo;
	}

}
