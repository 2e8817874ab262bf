/*
 * Declares a Room database as a set of nine abstract DAO accessors, one per DAO type, with no
 * state or logic of its own. Each accessor's return type, not its name, decides which DAO a caller
 * gets, so code that needs a given DAO must pick the accessor by its return type.
 */
package com.bravaren.focus.bravirex.datasource.room;

import androidx.room.RoomDatabase;

import app.flight.dao.AirportDaoBase;
import app.flight.dao.CityDaoBase;
import app.flight.dao.RegionDaoBase;
import app.flight.dao.FlightValueDao;
import app.flight.dao.FlightDao2;
import app.flight.dao.MessageContentDaoBase;
import app.flight.dao.FlightTimesDao;
import app.flight.dao.NotificationDaoBase;
import app.flight.dao.JobDao;

public abstract class FocusRoomDatabase extends RoomDatabase
{
  public abstract RegionDaoBase countryDao();
  public abstract AirportDaoBase airportDao();
  public abstract CityDaoBase cityDao();
  public abstract FlightValueDao airportUpdateDao();

  public abstract FlightDao2 runwayDao();
  public abstract MessageContentDaoBase terminalDao();
  public abstract FlightTimesDao gateDao();
  public abstract NotificationDaoBase zoneDao();
  public abstract JobDao metadataDao();
}
