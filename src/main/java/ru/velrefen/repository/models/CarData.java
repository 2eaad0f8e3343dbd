/*
 * Car payload built from a Transport. A transport that has an id contributes only that id;
 * otherwise its number, its firm as model, its color and a regular-number flag are copied. The
 * constructor does not set blocked.
 */
package ru.velrefen.repository.models;

@SuppressWarnings("unused")
public class CarData {
    private Long id;
    private String number; // Номер
    private boolean regularNumber;
    private String model; // Марка (производитель)
    private String color; // Цвет
    private Boolean blocked; // Заблокирован ли автомобиль


    public CarData(Transport transport) {
        if (transport.getId() != null) {
            this.id = transport.getId();
        } else {
            this.number = transport.getNumber();
            // Regular means not international, so the flag is the inverse of isInternational().
            this.regularNumber = !transport.isInternational();
            this.model = transport.getFirm();
            this.color = transport.getColor();
        }
    }

    public Long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public boolean isRegularNumber() {
        return regularNumber;
    }

    public String getModel() {
        return model;
    }

    public String getColor() {
        return color;
    }

    public Boolean isBlocked() {
        return blocked;
    }
}
